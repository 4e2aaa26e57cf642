/*
 * Feeds a RecyclerView of person cells. setPeople stores the full list and copies it into
 * filteredPeople, and filterPeople rebuilds that copy from a name query. Binding and the item
 * count read only the filtered copy. Each cell reports clicks to the owning DirectoryFragment with
 * the person's userId.
 */
package com.norrevex.genesisapp.people

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config

import mb.android.kits.sccrm.directory.entities.Person

class PeopleListAdapter(context: Context, val parent: DirectoryFragment, val imageAllowed: Boolean) :
    RecyclerView.Adapter<PersonDirectoryViewHolder>() {

    /**
     * This is the unfiltered list. filterPeople always searches this list, never filteredPeople.
     */
    private var people: List<Person> = ArrayList()
    private var filteredPeople = ArrayList<Person>()
    /**
     * Taken once when the adapter is built and passed unchanged to every view holder for its
     * profile picture requests.
     */
    private val syncTime = System.currentTimeMillis()

    /**
     * Any earlier query is dropped: after a new list arrives, everyone is shown until filterPeople
     * runs again.
     */
    fun setPeople(people: List<Person>) {
        this.people = people
        filteredPeople.clear()
        filteredPeople.addAll(people)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonDirectoryViewHolder {
        val isLightTheme = Config.appearance.isLightTheme
        val v = LayoutInflater.from(parent.context).inflate(R.layout.directory_people_cell, parent, false)
        return PersonDirectoryViewHolder(
            v,
            imageAllowed,
            syncTime,
            Config.appearance,
            isLightTheme,
            Config.projectConfig.settings.app.sccrmSubdomain
        )
    }

    override fun onBindViewHolder(holder: PersonDirectoryViewHolder, position: Int) {
        val person = filteredPeople[position]
        holder.setPerson(person)
        // A recycled holder gets a new listener on each bind, so a click always reports the person
        // at this position.
        holder.view.setOnClickListener {
            parent.onPersonClicked(person.userId.toLong())
        }
    }

    override fun getItemCount(): Int {
        return filteredPeople.size
    }

    /**
     * For example, the query "an" keeps a person whose first name is "Anna" or whose last name is
     * "Dan", but not one named only "Lee". A match on any one of the three names is enough.
     */
    fun filterPeople(query: String) {
        filteredPeople.clear()
        val lowercaseQuery = query.lowercase()
        for (person in people) {
            // Names and query are both lowercased, so any case matches. An empty query keeps everyone.
            if (person.firstName.lowercase().contains(lowercaseQuery) ||
                person.preferredName.lowercase().contains(lowercaseQuery) ||
                person.lastName.lowercase().contains(lowercaseQuery)
            ) {
                filteredPeople.add(person)
            }
        }
        notifyDataSetChanged()
    }
}
