/*
 * Binds a recycled row that shows either a section header or a selectable group, with a check icon
 * and a bold title marking selection. Because one holder may serve both kinds of row, each setter
 * resets the padding, capitals and check icon that the other one changes.
 */
package com.norrevex.genesisapp.view_holders

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.DensityUtil
import com.norrevex.genesisapp.models.Appearance

class GroupViewHolder : GenesisViewHolder {

    private val title: TextView
    private val checkBox: ImageView
    private var selected: Boolean = false
    private var gid: Int = -1
    val isLightTheme : Boolean
    private val appearance : Appearance
    val view : View

    constructor(view: View, passedAppearance: Appearance, isLightTheme: Boolean) : super(view, passedAppearance) {
        this.view = view
        this.appearance = passedAppearance
        this.isLightTheme = isLightTheme
        this.title = view.findViewById(R.id.group_select_text)
        this.checkBox = view.findViewById(R.id.checkIcon)
    }

    fun setHeader(header: String) {
        checkBox.visibility = View.INVISIBLE
        title.setPadding(0, DensityUtil.dpToPixels(title.context, 16F), 0, 0)
        title.isAllCaps = true
        title.text = header
        title.setTextColor(appearance.primaryTextColor)
    }

    /**
     * initGroupsSelected only shows the icon and never hides it, so it has to follow this call,
     * which hides any icon left over from a previous binding.
     */
    fun setGroup(groupId: Int, groupName: String) {
        gid = groupId

        checkBox.visibility = View.INVISIBLE
        title.isAllCaps = false
        title.setPadding(0, 0, 0, 0)
        title.setTextColor(appearance.primaryTextColor)
        if (groupName.isEmpty()) {
            title.text = "Missing group name"
        }
        else {
            title.text = groupName
        }
    }


    fun initGroupsSelected(isSelected: Boolean) {
        this.selected = isSelected
        if (selected) {
            checkBox.visibility = View.VISIBLE
            title.setTypeface(null, Typeface.BOLD)
        } else {
            title.setTypeface(null, Typeface.NORMAL)
        }
    }

    /**
     * Flips the check icon, the title weight and the flag together, with the new look taken from
     * the old flag; after initGroupsSelected(false), one toggle shows the icon and a bold title.
     */
    fun toggleSelected() {
        if (selected) {
            checkBox.visibility = View.INVISIBLE
            title.setTypeface(null, Typeface.NORMAL)
        } else {
            checkBox.visibility = View.VISIBLE
            title.setTypeface(null, Typeface.BOLD)
        }

        selected = !selected
    }
}
