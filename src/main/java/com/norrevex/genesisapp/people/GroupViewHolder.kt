/*
 * Shows one group in the groups list: its name, its member count and a line of leader names whose
 * label is drawn in the secondary text color. setGroup fills every view on each bind. The
 * setColorSpan extension then recolors the label, and it must run after the text is set because it
 * searches the current text.
 */
package com.norrevex.genesisapp.people

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Appearance

import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders

class GroupViewHolder(
    val view: View,
    private val appearance: Appearance,
    private val isLightTheme: Boolean,
) : RecyclerView.ViewHolder(view) {
    private var groupWithLeaders: GroupWithLeaders? = null

    private val name: TextView = view.findViewById(R.id.name)
    private val numberOfMembers: TextView = view.findViewById(R.id.numberOfMembers)
    private val leaderNames: TextView = view.findViewById(R.id.leaderNames)
    private val entireCell: RelativeLayout = view.findViewById(R.id.parent)
    private val chevron: ImageView = view.findViewById(R.id.chevron_image_view)
    private val chevronDark: ImageView = view.findViewById(R.id.chevron_image_view_dark)

    fun setGroup(groupWithLeaders: GroupWithLeaders) {
        // Labels follow the counts: a count of 1 gives "1 Member" and "Leader:", and any other
        // count gives the plural forms.
        var membersLabel = if (groupWithLeaders.group.peopleCount == 1) "Member" else "Members"
        var leadersLabel = if (groupWithLeaders.leaders.size == 1) "Leader:" else "Leaders:"

        this.groupWithLeaders = groupWithLeaders

        name.text = groupWithLeaders.group.name
        name.setTextColor(appearance.primaryTextColor)
        numberOfMembers.text = "${groupWithLeaders.group.peopleCount.toString()} $membersLabel"
        numberOfMembers.setTextColor(appearance.secondaryTextColor)
        // joinToString separates names with ", ", so two leaders give "Leaders: Ann Ray, Bo Li".
        leaderNames.text = "$leadersLabel ${groupWithLeaders.leaders.joinToString { "${it.firstName} ${it.lastName}" }}"
        leaderNames.setTextColor(appearance.primaryTextColor)
        leaderNames.setColorSpan(leadersLabel, appearance.secondaryTextColor)

        // With no leaders the line would read only "Leaders: ", so it is hidden.
        if (groupWithLeaders.leaders.size == 0) {
            leaderNames.visibility = View.GONE
        } else {
            leaderNames.visibility = View.VISIBLE
        }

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

    /**
     * Colors the first occurrence of word; for "Leader: Ann Ray" the span covers positions 0 to 7.
     */
    fun TextView.setColorSpan(word: String, color: Int) {
        val string = SpannableString(this.text)
        val start = this.text.indexOf(word)
        val end = this.text.indexOf(word) + word.length

        // If word is absent, indexOf returns -1, setSpan rejects the range with
        // IndexOutOfBoundsException, and the text keeps a single color.
        try {
            string.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            this.text = string
        } catch (e: IndexOutOfBoundsException) {
            println("'$word' was not not found in TextView text")
        }
    }
}
