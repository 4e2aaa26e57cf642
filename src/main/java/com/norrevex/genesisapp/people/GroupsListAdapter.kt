/*
 * Lists the user's groups in a RecyclerView using one cell layout. setGroups replaces the whole
 * list and refreshes it, and each bound row forwards a tap to the fragment with that group's id.
 */
package com.norrevex.genesisapp.people

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config

import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders

class GroupsListAdapter(
    context: Context,
    val parent: MyGroupsFragment
) : RecyclerView.Adapter<GroupViewHolder>() {
    private var groupWithLeaders: List<GroupWithLeaders> = mutableListOf()
    private val syncTime = System.currentTimeMillis()

    fun setGroups(groupWithLeaders: List<GroupWithLeaders>) {
        this.groupWithLeaders = groupWithLeaders
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val isLightTheme = Config.appearance.isLightTheme
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.people_group_list_cell, parent, false)

        return GroupViewHolder(view, Config.appearance, isLightTheme)
    }

    /**
     * The listener is set again on each bind so a recycled row reports the group it now shows,
     * with the id widened to Long.
     */
    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val custom = groupWithLeaders[position]
        holder.setGroup(custom)
        // Logs every bind, including the full group value.
        Log.d("GROUP::", "holder = [${holder}], position = [${position}] + ${custom}")

        holder.view.setOnClickListener {
            parent.onGroupClicked(custom.group.groupId.toLong())
        }
    }

    override fun getItemCount(): Int {
        return groupWithLeaders.size
    }
}
