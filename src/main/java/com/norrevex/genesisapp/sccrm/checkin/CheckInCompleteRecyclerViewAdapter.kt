/*
 * Shows a list of checked-in family members, each row paired with that person's badge codes. The
 * adapter owns its own member list, filled through setPeople (full replace) or addPerson (append).
 * The badge list is the caller's own list object, so later changes to it appear at the next bind.
 * At bind time each member is matched to a PeopleCodes entry, and the codes found are passed to
 * CheckInCompleteViewHolder.setupView.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.view_holders.CheckInCompleteViewHolder

import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember

class CheckInCompleteRecyclerViewAdapter (context: Context, passedSccrmInstanceName: String, passedBadgeCodes: MutableList<CheckInCompleteActivity.PeopleCodes>) : RecyclerView.Adapter<CheckInCompleteViewHolder>() {

    private val checkedInFamilies = mutableListOf<CheckedInFamilyMember>()
    private val sccrmInstanceName: String = passedSccrmInstanceName
    val badgeCodeList: MutableList<CheckInCompleteActivity.PeopleCodes> = passedBadgeCodes



    @SuppressLint("NotifyDataSetChanged")
    fun setPeople(checkedInFamlies: MutableList<CheckedInFamilyMember>) {
        // Clearing first makes this a replace rather than an append.
        this.checkedInFamilies.clear()

        checkedInFamlies.forEach {
            // Passing false skips a refresh per item, so the single notify below covers the whole
            // batch.
            addPerson(it, false)
        }

        notifyDataSetChanged()
    }

    fun addPerson(checkinFamilyMember: CheckedInFamilyMember, update: Boolean) {
        // With update false the caller must notify the adapter itself, or the rows will not show
        // the new member.
        checkedInFamilies.add(checkinFamilyMember)
        if(update) {
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckInCompleteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.checked_in_people_cell, parent, false)
        return CheckInCompleteViewHolder(
            view=view,
            appearance = Config.appearance
        )
    }

    override fun getItemCount() = checkedInFamilies.size

    override fun onBindViewHolder(holder: CheckInCompleteViewHolder, position: Int) {
        val checkinFamilyMember = checkedInFamilies[position]


        var badgeText : String? = null
        // A uid of zero or below is not used for lookup, so the name match below applies instead.
        if(checkinFamilyMember.uid > 0){
            badgeCodeList.filter {
                it.person.uid == checkinFamilyMember.uid
                }
                .firstOrNull()?.let {
                    // Only the first matching entry is used; its duplicate codes are dropped and
                    // the rest are joined with ", ", so ["A1","A1","B2"] becomes "A1, B2".
                    badgeText = it.codes?.distinct()?.joinToString(transform = { code -> code })
                }
        }else {
            // Members without a uid are matched by first and last name
            checkinFamilyMember.let { it ->
                badgeCodeList.filter {
                    it.person.firstName == checkinFamilyMember.firstName && it.person.lastName == checkinFamilyMember.lastName
                }
                    .firstOrNull()?.let {
                    badgeText = it.codes?.distinct()?.joinToString(transform = { code -> code })
                }
            }
        }
        // badgeText stays null when no entry matches or that entry's codes are null.
        holder.setupView(person = checkinFamilyMember, sccrmInstanceName = sccrmInstanceName, badgeCode = badgeText)

    }


}
