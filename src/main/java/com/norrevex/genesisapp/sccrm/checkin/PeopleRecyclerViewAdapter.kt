/*
 * Shows the family members offered for check-in and sends every tap on a row, or on its
 * selectPerson view, to PeopleSelectActivity.onPersonClicked. The adapter owns its list, which
 * setPeople fills and addPerson extends one member at a time.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.view_holders.PersonViewHolder

import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember

class PeopleRecyclerViewAdapter(
    parentActivity: PeopleSelectActivity,
    passedSccrmInstanceName: String
) : RecyclerView.Adapter<PersonViewHolder>() {
    private val people: MutableList<CheckinFamilyMember> = mutableListOf()
    private val activity: PeopleSelectActivity = parentActivity
    private val sccrmInstanceName = passedSccrmInstanceName

    /**
     * Replaces the whole list and refreshes once at the end rather than once per member.
     */
    fun setPeople(checkinFamilyMembers: List<CheckinFamilyMember>) {
        people.clear()
        for (checkinFamilyMember in checkinFamilyMembers) {
            addPerson(checkinFamilyMember, false)
        }
        this.notifyDataSetChanged()
    }

    /**
     * A single public add refreshes the whole view at once.
     */
    fun addPerson(checkinFamilyMember: CheckinFamilyMember) {
        addPerson(checkinFamilyMember, true)
    }

    private fun addPerson(checkinFamilyMember: CheckinFamilyMember, update: Boolean) {
        people.add(checkinFamilyMember)
        if (update) {
            this.notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonViewHolder {
        val useLight = Config.appearance.isLightTheme
        val view = LayoutInflater.from(parent.context).inflate(R.layout.person_checkin_list_cell, parent, false)
        return PersonViewHolder(view, Config.appearance, useLight)
    }

    /**
     * The same listener is given to the holder and set on the row. The selectPerson view is looked
     * up on each bind and skipped if the layout lacks it.
     */
    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
        val clickListener = View.OnClickListener {
            this.activity.onPersonClicked(people[position])
        }
        holder.setupView(people[position], sccrmInstanceName, clickListener)
        holder.view.setOnClickListener(clickListener)
        val selectPerson = holder.view.findViewById<TextView>(R.id.selectPerson)
        selectPerson?.setOnClickListener {
            this.activity.onPersonClicked(people[position])
        }
    }

    override fun getItemCount(): Int {
        return people.size
    }
}
