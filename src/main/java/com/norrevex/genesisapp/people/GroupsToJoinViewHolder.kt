/*
 * Fills one group cell with the group's name, member count, leader names, meeting day and time,
 * and a city and state line with distance. Views are looked up once, when the holder is built.
 * setGroup runs on every bind and sets each text, color and visibility again, so a reused cell
 * carries nothing over from the group it showed before. The Appearance object supplies all colors,
 * and isLightTheme picks which chevron is shown and the cell background.
 */
package com.norrevex.genesisapp.people

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Appearance
import com.norrevex.genesisapp.people.map.LatAndLon

import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse

class GroupsToJoinViewHolder(
    val context: Context,
    val view: View,
    private val appearance: Appearance,
    private val isLightTheme: Boolean,
    private val homeLatLng: LatLng,
    val fromLocationText: String
) : RecyclerView.ViewHolder(view) {

    private val name: TextView = view.findViewById(R.id.name) as TextView
    private val numberOfMembers: TextView = view.findViewById(R.id.numberOfMembers) as TextView
    private val leaderNames: TextView = view.findViewById<TextView>(R.id.leaderNames)
    private val groupTime: TextView = view.findViewById(R.id.groupTime) as TextView
    private val groupAddress: TextView = view.findViewById<TextView>(R.id.groupAddress)
    private val entireCell: RelativeLayout = view.findViewById<RelativeLayout>(R.id.parent)
    private val chevron: ImageView = view.findViewById<ImageView>(R.id.chevron_image_view)
    private val chevronDark: ImageView = view.findViewById<ImageView>(R.id.chevron_image_view_dark)

    /**
     * Holds the group from the most recent setGroup call.
     */
    private var groupWithLeaders: PeopleGroupsMuxResponse.Data.Groups.DataGroup? = null
    private var latAndLon: LatAndLon? = null

    fun setGroup(groupWithLeaders: PeopleGroupsMuxResponse.Data.Groups.DataGroup) {
        this.groupWithLeaders = groupWithLeaders

        // For example, a count of 1 gives "1 Member", and 0 or 3 give "0 Members" or "3 Members".
        val peopleCountString: String =
            if (groupWithLeaders.peopleCount == 1) "Member" else "Members"
        val leaderString: String = if (groupWithLeaders.leaders.size == 1) "Leader:" else "Leaders:"
        name.text = groupWithLeaders.name
        name.setTextColor(appearance.primaryTextColor)

        numberOfMembers.text =
            groupWithLeaders.peopleCount.toString() + " " + peopleCountString
        numberOfMembers.setTextColor(appearance.secondaryTextColor)

        // Uses joinToString's default ", " separator, so two leaders give "Leaders: nick last,
        // nick last".
        leaderNames.text =
            "$leaderString ${groupWithLeaders.leaders.joinToString { groupLeaders -> "${groupLeaders.nickName} ${groupLeaders.lastName}"
            }}"
        leaderNames.setTextColor(appearance.primaryTextColor)
        // Must come after the text is set, because setColorSpan reads the current text; only the
        // "Leader:" or "Leaders:" prefix gets the secondary color.
        leaderNames.setColorSpan(leaderString, appearance.secondaryTextColor)

        // A missing day or time is passed on as an empty string.
        groupTime.text = GroupDetailsHeaderViewHolder.getGroupDayTimeText(groupWithLeaders.meetingDay ?: "", groupWithLeaders.meetingTime ?: "", groupTime)
        groupTime.setTextColor(appearance.secondaryTextColor)

        // With no leaders the text still reads "Leaders: " but the line is hidden.
        if (groupWithLeaders.leaders.size == 0) {
            leaderNames.visibility = View.GONE
        } else {
            leaderNames.visibility = View.VISIBLE
        }

        handleGroupWithAddress(groupWithLeaders)

        // Both chevrons and the background are set on every bind, so a reused cell cannot show
        // both chevrons or a stale background.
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

    private fun handleGroupWithAddress(groupWithLeaders: PeopleGroupsMuxResponse.Data.Groups.DataGroup) {
        val address = groupWithLeaders.city + ", " + groupWithLeaders.state
        val lat = groupWithLeaders.lat
        val lng = groupWithLeaders.lon

        // Coordinates that are null or exactly 0.0 count as unvalidated, and the address line is
        // hidden.
        val isValidatedAddress = lat != null && lng != null && !lat.equals(0.0) && !lng.equals(0.0)

        if (isValidatedAddress) {

            groupAddress.visibility = View.VISIBLE
            groupAddress.setTextColor(appearance.secondaryTextColor)
            // Distance is rounded to one decimal using the default locale, e.g. 3.46 gives "City,
            // ST (3.5 from <fromLocationText>)".
            groupAddress.text = address + " (" + String.format(
                "%.1f",
                groupWithLeaders.distance
            ) + " from " + fromLocationText + ")"
        } else {
            // unvalidated address. Don't show anything
            groupAddress.visibility = View.GONE
        }
    }

    /**
     * Colors only the first occurrence of word in the view's current text; declared inside the
     * holder, so only this class can call it.
     */
    fun TextView.setColorSpan(
        word: String,
        @ColorInt color: Int
    ) {
        val spannable = SpannableString(text)
        val startIndex = text.indexOf(word)
        val stopIndex = text.indexOf(word) + word.length
        // If word is absent, indexOf gives -1, setSpan throws, and the text is left unstyled.
        try {
            spannable.setSpan(
                ForegroundColorSpan(color),
                startIndex,
                stopIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Swaps in the spanned copy so the color takes effect.
            text = spannable
        } catch (e: IndexOutOfBoundsException) {
            println("'$word' was not not found in TextView text")
        }
    }
}
