/*
 * Fills one person cell: setPerson writes the display name, starts the picture load and picks
 * colours and a chevron by theme. A profile bitmap is fetched asynchronously only when the person
 * has a picture and images are allowed. Otherwise, or when no bitmap comes back,
 * ImageLoaderUtil.loadImageIntoView is called with no image, the name and the userId.
 */
package com.norrevex.genesisapp.people

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Appearance
import com.norrevex.genesisapp.utils.ImageLoaderUtil
import com.norrevex.genesisapp.view_holders.GenesisViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.service.SimpleChurchService

class PersonDirectoryViewHolder(
    val view: View, private val imageAllowed: Boolean, private val syncTime: Long,
    private val appearance: Appearance, private val isLightTheme: Boolean,
    val domain: String
) : GenesisViewHolder(view, appearance) {

    private val name: TextView =
        view.findViewById(com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.personName)
    private val icon: CircleImageView = view.findViewById(R.id.personIcon)
    private val entireCell: RelativeLayout = view.findViewById(R.id.parent)
    private val chevron: ImageView = view.findViewById(R.id.chevron_image_view)
    private val chevronDark: ImageView = view.findViewById(R.id.chevron_image_view_dark)
    /**
     * Kept so that a late picture callback can tell whether this holder has since been bound to
     * someone else.
     */
    private lateinit var person: Person

    fun setPerson(person: Person) {
        this.person = person

        // A blank preferred name, including whitespace only, falls back to the first name. For
        // example, preferred " ", first "Ann", last "Lee" gives "Ann Lee".
        val preferredFullName = if (person.preferredName.isBlank()) {
            "${person.firstName} ${person.lastName}"
        } else {
            "${person.preferredName} ${person.lastName}"
        }
        name.text = preferredFullName
        name.setTextColor(appearance.primaryTextColor)
        // Clears the old image so that a recycled cell does not show the previous person's picture
        // while the new load runs.
        icon.setImageDrawable(null)

        if (person.hasPicture && imageAllowed) {
            // The callback compares the userId it captured with the one stored now. If the cell
            // was rebound before the bitmap arrived, the result is dropped instead of being drawn
            // over the new person.
            SimpleChurchService.getProfileBitmap(person.userId, domain, syncTime) { profileBitmap ->
                if (this.person.userId != person.userId) return@getProfileBitmap
                if (profileBitmap != null) {
                    ImageLoaderUtil.loadBitmapIntoImageView(profileBitmap, icon, 0)
                } else {
                    ImageLoaderUtil.loadImageIntoView(null, icon, preferredFullName, true, person.userId)
                }
            }
        } else {
            ImageLoaderUtil.loadImageIntoView(null, icon, preferredFullName, true, person.userId)
        }

        // Light theme uses the toolbar colour and the first chevron. Otherwise the cell uses the
        // background colour and the dark chevron, and the other chevron is hidden.
        if (isLightTheme) {
            entireCell.setBackgroundColor(appearance.toolbarBackgroundColor)
            chevron.visibility = View.VISIBLE
            chevronDark.visibility = View.GONE
        } else {
            chevron.visibility = View.GONE
            chevronDark.visibility = View.VISIBLE
            entireCell.setBackgroundColor(appearance.backgroundColor)
        }
    }
}
