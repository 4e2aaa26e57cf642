/*
 * Binds one family member in the check-in list: name, profile picture or placeholder, a group
 * summary line, a notes badge, and a select button wired to the caller's listener. The group count
 * drives both the summary text and the whole row's styling, so each bind has to run the full setup
 * to undo styling left by the previous person. The row background depends on the theme. With a
 * light theme an unselected row uses the toolbar colour and a selected one the page background; a
 * dark theme swaps the two.
 */
package com.norrevex.genesisapp.view_holders

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Appearance
import com.norrevex.genesisapp.utils.ImageLoaderUtil

import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.service.SimpleChurchService

class PersonViewHolder(val view: View, private val appearance: Appearance, lightTheme: Boolean) :
        GenesisViewHolder(view, appearance) {

    private val isLightTheme: Boolean = lightTheme
    private val entireCell: View
    private val selectButton: RadioButton
    private val personImage: ImageView
    private val personName: TextView
    private val selectGroup: TextView
    private val editText: TextView
    private val notesBadge: ImageView

    init {
        entireCell = view.findViewById(R.id.personCell)
        selectButton = view.findViewById(R.id.selectButton)
        personImage = view.findViewById(R.id.personImage)
        personName = view.findViewById(com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.personName)
        selectGroup = view.findViewById(R.id.selectPerson)
        editText = view.findViewById(R.id.editText)
        notesBadge = view.findViewById(R.id.notesBadge)
    }

    /**
     * The listener is attached only to the radio button, while the button's checked state is set
     * from person.groups in createGroupsText.
     */
    fun setupView(person: CheckinFamilyMember, sccrmInstanceName: String, listner: View.OnClickListener) {
        selectButton.setOnClickListener(listner)
        personName.text = "${person.firstName} ${person.lastName}"
        // With a picture, the image is cleared when the row changes person, and only a non-null
        // async bitmap for the person still bound to this row sets it. Without one, a placeholder
        // is drawn from the name and iconColor.
        if (person.hasPicture){
            if (personImage.tag != person.uid) personImage.setImageDrawable(null)
            personImage.tag = person.uid
            SimpleChurchService.getProfileBitmap(person.uid, sccrmInstanceName) { bitmap ->
                if (null != bitmap && personImage.tag == person.uid) {
                    ImageLoaderUtil.loadBitmapIntoImageView(bitmap, personImage, 0)
                }
            }
        }else {
            // Clearing the tag makes any callback still pending for an earlier person fail its tag
            // check, so it cannot overwrite this placeholder.
            personImage.tag = null
            ImageLoaderUtil.loadImageIntoView("", personImage, personName.text.toString(), true, person.iconColor)
        }

        selectGroup.text = createGroupsText(person.groups)
        // An empty listener makes the label clickable, so it takes taps without doing anything.
        selectGroup.setOnClickListener {  }

        // Notes Badge
        if (person.note.isEmpty()) {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            notesBadge.visibility = View.INVISIBLE
        }
        else {
            notesBadge.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the summary text and, as a side effect, restyles the row for its selection state;
     * both non-empty branches replace the theme default background set first. No groups gives an
     * unchecked "Select Group" with a grey tint and hidden edit text. One group [Nursery] gives
     * "Nursery " with a trailing space, and two or more give "Multiple Groups ".
     */
    private fun createGroupsText (groups : List<Group>) : String {
        if (isLightTheme) {
            entireCell.setBackgroundColor(appearance.toolbarBackgroundColor)
        } else {
            entireCell.setBackgroundColor(appearance.backgroundColor)
        }
        // A list's size is never negative, so this branch runs only for an empty list.
        if (groups.size <= 0) {
            selectButton.isChecked = false
            selectButton.backgroundTintList = ColorStateList.valueOf(Color.GRAY)
            selectButton.setBackgroundResource(R.drawable.check_in_checkmark_circle)
            personName.setTypeface(null, Typeface.NORMAL)
            selectGroup.setTypeface(null, Typeface.NORMAL)
            personName.setTextColor(appearance.primaryTextColor)
            selectGroup.setTextColor(appearance.secondaryTextColor)
            editText.visibility = View.GONE

            return "Select Group"
        }
        else if (groups.size == 1) {
            selectButton.isChecked = true
            selectButton.backgroundTintList = ColorStateList.valueOf(appearance.actionColor)
            selectButton.setBackgroundResource(R.drawable.check_in_checkmark)
            personName.setTypeface(null, Typeface.BOLD)
            selectGroup.setTypeface(null, Typeface.BOLD)
            personName.setTextColor(appearance.primaryTextColor)
            selectGroup.setTextColor(appearance.primaryTextColor)
            editText.visibility = View.VISIBLE
            editText.setTextColor(appearance.secondaryTextColor)
            if (isLightTheme) {
                entireCell.setBackgroundColor(appearance.backgroundColor)
            } else {
                entireCell.setBackgroundColor(appearance.toolbarBackgroundColor)
            }

            return groups[0].name + " "
        }
        else {
            selectButton.isChecked = true
            selectButton.backgroundTintList = ColorStateList.valueOf(appearance.actionColor)
            selectButton.setBackgroundResource(R.drawable.check_in_checkmark)
            personName.setTypeface(null, Typeface.BOLD)
            selectGroup.setTypeface(null, Typeface.BOLD)
            personName.setTextColor(appearance.primaryTextColor)
            selectGroup.setTextColor(appearance.primaryTextColor)
            editText.visibility = View.VISIBLE
            editText.setTextColor(appearance.secondaryTextColor)
            if (isLightTheme) {
                entireCell.setBackgroundColor(appearance.backgroundColor)
            } else {
                entireCell.setBackgroundColor(appearance.toolbarBackgroundColor)
            }

            return "Multiple Groups "
        }
    }
}
