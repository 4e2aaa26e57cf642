/*
 * Shows a list of groups in a RecyclerView, one inflated cell per group. setGroups swaps in the
 * whole list and redraws it. onCreateViewHolder passes the current appearance, home location and
 * location text into each new holder. onBindViewHolder gives the group to that holder and wires a
 * tap that asks the owning fragment to open the group's details.
 */
package com.norrevex.genesisapp.people

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config

import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse

class GroupsToJoinListAdapter(
    val context: Context,
    val parent: GroupsToJoinFragment,
    private val homeLatLng: LatLng,
    val fromLocationText: String
) : RecyclerView.Adapter<GroupsToJoinViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setGroups is called.
     */
    private var groupWithLeaders: List<PeopleGroupsMuxResponse.Data.Groups.DataGroup> = ArrayList()
    private val syncTime: Long = System.currentTimeMillis()

    /**
     * Keeps the given list by reference and redraws every row, since no diff is computed.
     */
    fun setGroups(groupWithLeaders: List<PeopleGroupsMuxResponse.Data.Groups.DataGroup>) {
        this.groupWithLeaders = groupWithLeaders
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupsToJoinViewHolder {
        // Read once per created holder, so recycled holders keep the theme they were created with.
        val isLightTheme: Boolean = Config.appearance.isLightTheme
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.people_group_join_list_cell, parent, false)
        return GroupsToJoinViewHolder(context, view, Config.appearance, isLightTheme, homeLatLng, fromLocationText)
    }

    override fun onBindViewHolder(holder: GroupsToJoinViewHolder, position: Int) {

        val group = groupWithLeaders[position]
        holder.setGroup(group)

        Log.d("GROUP::", "holder = [" + holder + "], position = [" + position + "] + " + group)

        holder.view.setOnClickListener {
            // A missing gid is passed as 0, and the string names the navigation entry.
            parent.navigateToFragment(MyGroupsDetailsFragment.newInstance(group.gid ?: 0, true), "PersonGroupDetails")
        }
    }

    override fun getItemCount(): Int {
        return groupWithLeaders.size
    }
}
