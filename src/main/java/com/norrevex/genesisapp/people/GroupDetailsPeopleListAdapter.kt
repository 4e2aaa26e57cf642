/*
 * Feeds a group's members into a RecyclerView, with position 0 shown as a header cell and the
 * other positions as person cells. The fragment supplies data through setPeople and receives taps
 * through its ClickEventHandler role. The adapter passes the joining-flow flag and the theme from
 * Config into each holder it builds.
 */
package com.norrevex.genesisapp.people

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.view_holders.GenesisGroupViewHolder

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.groups.GroupContainer
import mb.android.kits.sccrm.groups.GroupItem

class GroupDetailsPeopleListAdapter(
    val context: Context,
    val parent: MyGroupsDetailsFragment
): RecyclerView.Adapter<GenesisGroupViewHolder>() {

    /**
     * Empty until setPeople runs, so getItemCount starts at 0.
     */
    private var people: GroupContainer = GroupContainer(GroupWithLeaders(Group(),listOf()),mutableListOf())
    /**
     * Captured once and passed to every person holder for its picture requests.
     */
    private val syncTime = System.currentTimeMillis()
    private var fromGroupToJoin: Boolean = false

    private val ITEM_VIEW_TYPE_HEADER = 0
    private val ITEM_VIEW_TYPE_ITEM = 1

    /**
     * Throws ClassCastException at construction if the fragment does not implement
     * ClickEventHandler.
     */
    private val clickHandler: ClickEventHandler = parent as ClickEventHandler

    /**
     * Holders read fromGroupToJoin in their constructors, so holders already built keep their
     * earlier value.
     */
    fun setPeople(people: GroupContainer, fromGroupToJoin: Boolean) {
        this.fromGroupToJoin = fromGroupToJoin
        this.people = people
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenesisGroupViewHolder {
        val isLightTheme = Config.appearance.isLightTheme

        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> getHeaderViewHolder(parent, isLightTheme)
            ITEM_VIEW_TYPE_ITEM -> getItemViewHolder(parent, isLightTheme)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) ITEM_VIEW_TYPE_HEADER else ITEM_VIEW_TYPE_ITEM
    }

    private fun getHeaderViewHolder(parent: ViewGroup, isLightTheme: Boolean): GroupDetailsHeaderViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.people_group_detail_cell_header, parent, false)
        return GroupDetailsHeaderViewHolder(context, view, Config.appearance, isLightTheme, fromGroupToJoin, this.parent)
    }

    private fun getItemViewHolder(parent: ViewGroup, isLightTheme: Boolean): GroupDetailsPersonViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.people_group_detail_cell, parent, false)
        return GroupDetailsPersonViewHolder(view, syncTime, Config.appearance, isLightTheme, Config.projectConfig.settings.app.sccrmSubdomain, fromGroupToJoin)
    }

    /**
     * The header at position 0 is also bound to the first member, so the item count covers the
     * header and the people alike.
     */
    override fun onBindViewHolder(holder: GenesisGroupViewHolder, position: Int) {

        holder.setGroup(GroupItem(people.group, people.groupMembersWithRoles[position]))

        // In the joining flow rows get no listener; otherwise a tap goes to the fragment along
        // with its position.
        if (!fromGroupToJoin) {
            holder.itemView.setOnClickListener {
                clickHandler.forwardClick(it, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return people.groupMembersWithRoles.size
    }
}
