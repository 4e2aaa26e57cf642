/*
 * Builds a sectioned list of check-in groups for CheckInGroupActivity and tracks which ones the
 * user taps. Each of the three setters stores its list and then re-runs the filtering, sorting and
 * rebuilding, so they can be called in any order. Header rows are extra Group entries with
 * negative ids, which binding and clicks check for. Selection state lives in the activity's
 * selectedGroups list, not here.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.view_holders.GroupViewHolder

import mb.android.kits.sccrm.checkin.entities.Group

class GroupRecyclerViewAdapter(context: Context, parentActivity: CheckInGroupActivity) :
    RecyclerView.Adapter<GroupViewHolder>() {
    /**
     * These ids mark the two header rows, so a real group with id -1 or -2 would be drawn as a
     * header and could not be selected.
     */
    private val SMART_HEADER_ID = -1
    private val ALL_HEADER_ID = -2
    private val SMART_HEADER_TITLE = "SUGGESTED GROUPS"
    private val ALL_HEADER_TITLE = "OTHER GROUPS"
    private val ALL_AVAILABLE_GROUPS = "AVAILABLE GROUPS"
    private val appearance = Config.appearance
    /**
     * The setters keep the caller's list references, so the removals and sorting below change
     * those lists in place.
     */
    private var allGroups: MutableList<Group> = ArrayList()
    private var smartGroups: MutableList<Group> = ArrayList()
    private var userGroups: MutableList<Group> = ArrayList()
    private val finalGroups = ArrayList<Group>()
    private val activity = parentActivity

    fun setAllGroups(allGroups: MutableList<Group>) {
        this.allGroups = allGroups
        removeSmartGroupsFromAllGroups()
    }

    fun setUserGroups(userGroups: MutableList<Group>) {
        this.userGroups = userGroups
        removeSmartGroupsFromAllGroups()
    }

    fun setSmartGroups(smartGroups: MutableList<Group>) {
        this.smartGroups = smartGroups
        removeSmartGroupsFromAllGroups()
    }

    /**
     * Removes duplicates by id with the priority smart, then user, then all. For example, smart
     * [3], user [3, 5] and all [3, 5, 7] leave user [5] and all [7]. Removals are permanent, so
     * replacing smartGroups later does not bring a dropped group back.
     */
    private fun removeSmartGroupsFromAllGroups() {
        if (smartGroups.isNotEmpty() && userGroups.isNotEmpty()) {
            val iterator = userGroups.iterator()
            while (iterator.hasNext()) {
                val (_, groupId) = iterator.next()
                for (group in smartGroups) {
                    val (_, smartGroupId) = group
                    if (smartGroupId == groupId) {
                        iterator.remove()
                    }
                }
            }
        }
        if (smartGroups.isNotEmpty() && allGroups.isNotEmpty()) {
            val iterator = allGroups.iterator()
            while (iterator.hasNext()) {
                val (_, groupId) = iterator.next()
                for (group in smartGroups) {
                    val (_, smartGroupId) = group
                    if (smartGroupId == groupId) {
                        iterator.remove()
                    }
                }
            }
        }
        if (userGroups.isNotEmpty() && allGroups.isNotEmpty()) {
            val iterator = allGroups.iterator()
            while (iterator.hasNext()) {
                val (_, groupId) = iterator.next()
                for (group in userGroups) {
                    val (_, userGroupId) = group
                    if (userGroupId == groupId) {
                        iterator.remove()
                    }
                }
            }
        }
        // Sort both lists by group name
        if (userGroups.size > 1) {
            userGroups.sortWith(compareBy<Group> { it.component1() })
        }
        if (allGroups.size > 1) {
            allGroups.sortWith(compareBy<Group> { it.component1() })
        }
        setupFinalGroups()
    }

    /**
     * With the example above the rows are SUGGESTED GROUPS, 3, OTHER GROUPS, 5, 7, which makes
     * five rows. With no smart groups the single header reads AVAILABLE GROUPS and is the first
     * row.
     */
    private fun setupFinalGroups() {
        finalGroups.clear()
        if (smartGroups.isNotEmpty()) {
            finalGroups.add(
                Group(
                    SMART_HEADER_TITLE,
                    SMART_HEADER_ID,
                    false,
                    false,
                    false
                )
            )
            finalGroups.addAll(smartGroups)
        }
        if (userGroups.isNotEmpty() || allGroups.isNotEmpty()) {
            finalGroups.add(
                Group(
                    if (smartGroups.isEmpty()) ALL_AVAILABLE_GROUPS else ALL_HEADER_TITLE,
                    ALL_HEADER_ID,
                    false,
                    false,
                    false
                )
            )
        }
        finalGroups.addAll(userGroups)
        finalGroups.addAll(allGroups)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val useLight = this.appearance.isLightTheme
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.group_checkin_list_cell, parent, false)
        return GroupViewHolder(view, this.appearance, useLight)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val (name, groupId) = finalGroups[position]
        // Header rows get an empty click listener so that a recycled holder that last showed a
        // group drops that group's toggle handler.
        if (groupId == SMART_HEADER_ID || groupId == ALL_HEADER_ID) {
            holder.setHeader(name)
            holder.view.setOnClickListener {}
            return
        }
        holder.setGroup(groupId, name)
        holder.view.setOnClickListener { selectItem(holder, position) }
        // The checked state is read again from the activity on each bind, because holders are
        // reused across positions.
        holder.initGroupsSelected(initLoadedGroups(groupId))
    }

    /**
     * Matches by groupId, so a row shows as checked even when the selected entry is a different
     * Group instance.
     */
    fun initLoadedGroups(groupId: Int): Boolean {
        return this.activity.selectedGroups.find { it.groupId == groupId } != null
    }

    /**
     * Adds or removes the group in the activity's shared selectedGroups list, refreshes the
     * activity's summary text and flips the row's look. Focus is taken off the activity's text
     * field first.
     */
    private fun selectItem(holder: GroupViewHolder, position: Int) {
        val group = finalGroups[position]
        this.activity.removeFocusFromEditText()
        if (group.groupId != SMART_HEADER_ID && group.groupId != ALL_HEADER_ID) {
            val selectedGroups = this.activity.selectedGroups
            if (selectedGroups.contains(group)) {
                selectedGroups.remove(group)
            } else {
                selectedGroups.add(group)
            }
            this.activity.setSelectedGroupText()
            holder.toggleSelected()
        }
    }

    override fun getItemCount(): Int {
        return finalGroups.size
    }
}
