/*
 * Fills one person row of a group's member list with a display name, a leader or member role, a
 * profile picture and a theme-dependent chevron. setGroup does all the work and runs on every
 * bind. The member field records who the row currently shows, so a picture that arrives late for
 * an earlier member is dropped.
 */
package com.norrevex.genesisapp.people

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Appearance
import com.norrevex.genesisapp.utils.ImageLoaderUtil
import com.norrevex.genesisapp.view_holders.GenesisGroupViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import mb.android.kits.sccrm.groups.GroupItem
import mb.android.kits.sccrm.groups.GroupMemberWithRole
import mb.android.kits.sccrm.service.SimpleChurchService

class GroupDetailsPersonViewHolder(
    val view: View,
    private val syncTime: Long,
    private val appearance: Appearance,
    private val isLightTheme: Boolean,
    val domain: String,
    val fromGroupToJoin: Boolean
) : GenesisGroupViewHolder(view, appearance) {
    private var member: GroupMemberWithRole? = null
    private val name: TextView = view.findViewById(com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.personName)
    private val personRole: TextView = view.findViewById(R.id.personRole)
    private val icon: CircleImageView = view.findViewById(R.id.personIcon)
    private val entireCell: RelativeLayout = view.findViewById(R.id.parent)
    private val chevron: ImageView = view.findViewById(R.id.chevron_image_view)
    private val chevronDark: ImageView = view.findViewById(R.id.chevron_image_view_dark)

    override fun setGroup(person: GroupItem) {
        member = person.groupMemberWithRoles

        // Uses the preferred name when it has text and the first name otherwise; for example,
        // preferred "Sam" with last "Lee" gives "Sam Lee", while a blank preferred name falls back
        // to the first name.
        val preferredName = member?.person?.preferredName
        val userName: String? = if (!preferredName.isNullOrBlank()) {
            "${member?.person?.preferredName} ${member?.person?.lastName}"
        } else {
            "${member?.person?.firstName} ${member?.person?.lastName}"
        }

        name.text = userName
        name.setTextColor(appearance.primaryTextColor)
        personRole.text = if ( member?.leader == true) "Group Leader" else "Group Member"
        personRole.setTextColor(appearance.secondaryTextColor)

        // Clears the picture left by the previous bind so a recycled row does not keep showing the
        // previous person's photo.
        icon.setImageDrawable(null)

        if (member?.person?.hasPicture == true) {
            // The callback can fire after this holder has been rebound, and comparing by identity
            // against this snapshot skips results meant for an earlier member.
            val boundMember = member
            // A missing user id is sent as 0.
            SimpleChurchService.getProfileBitmap(member?.person?.userId ?: 0, domain,
                syncTime
            ) { bitmap ->
                if (member !== boundMember) return@getProfileBitmap
                if (bitmap != null) {
                    ImageLoaderUtil.loadBitmapIntoImageView(bitmap, icon, 0)
                } else {
                    ImageLoaderUtil.loadImageIntoView(null, icon, userName, true, member?.person?.userId)
                }
            }
        } else {
            ImageLoaderUtil.loadImageIntoView(null, icon, userName, true, member?.person?.userId)
        }

        // In the joining flow both chevrons are hidden and the background is left as it was.
        if (fromGroupToJoin) {
            chevron.visibility = View.GONE
            chevronDark.visibility = View.GONE
        } else {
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
}
