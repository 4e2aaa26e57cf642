/*
 * Shows one group's details as a scrolling list topped by a header row, in one of two modes chosen
 * by the fragment arguments. The join flow maps the group directly and offers a join or
 * request-to-join button. The member flow loads the group, its leaders and its people from the
 * local database in two chained coroutines, with reads moved to the IO dispatcher, and merges them
 * into a GroupContainer that the adapter renders. Row taps come back through forwardClick and open
 * person details, while a shared map-visibility listener keeps the toggle label in step.
 */
package com.norrevex.genesisapp.people

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.analytics.MetaDataTypes
import com.norrevex.genesisapp.helpers.AnalyticsUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.navigation.GenesisNavigationActivity
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity
import com.norrevex.genesisapp.people.map.MapVisibility
import com.norrevex.genesisapp.shared.GenesisNavigationFragment

import java.util.Locale

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.checkin.entities.Leader
import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.coreDb.DataBaseDatasource
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.directory.net.response.PersonResponseGroup
import mb.android.kits.sccrm.groups.DataGroupToGroupContainer
import mb.android.kits.sccrm.groups.GroupContainer
import mb.android.kits.sccrm.groups.GroupMemberWithRole
import mb.android.kits.sccrm.groups.PersonActionAddToGroupProvider
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

/**
 * Implements ClickEventHandler so the list adapter can report row taps back through forwardClick.
 */
class MyGroupsDetailsFragment: GenesisNavigationFragment(), ClickEventHandler  {
    private lateinit var mRecyclerView: RecyclerView
    private var adapter: GroupDetailsPeopleListAdapter? = null
    private var people: List<Person>? = null
    /**
     * Zero until onViewCreated reads the argument; every database query and join request in this
     * fragment uses it.
     */
    private var selectedGroupId: Int = 0
    /**
     * Selects the join flow over the member flow; false when the argument is absent.
     */
    private var fromGroupToJoin: Boolean = false
    var SCREEN_NAME = "People - Groups List Fragment"
    private var groupContainer: GroupContainer =
        GroupContainer(GroupWithLeaders(Group(), emptyList()), ArrayList())
    /**
     * Filled by joinMembersAndLeaders, leaders first and then members, and handed to the
     * GroupContainer it builds.
     */
    private val groupMembersWithRole: MutableList<GroupMemberWithRole> = mutableListOf()
    private var leaderGroup: GroupWithLeaders = GroupWithLeaders(Group(), emptyList())
    /**
     * Parent job of every load coroutine, so cancelling it in onDestroy stops any load still
     * running.
     */
    private val job: CompletableJob = Job()
    /**
     * Runs on the main dispatcher so coroutine bodies can touch views once the withContext IO
     * reads return.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Added to the shared MapVisibility listener list in initUIAndsetupList and removed in
     * onDestroyView, so it only updates views this fragment currently holds.
     */
    private val mapVisibilityListener = object : MapVisibility.Listener {
        override fun onMapVisiblityChanged() {
            // Returns early when there is no view or the layout has no toggle, so a late
            // notification cannot make requireView throw.
            if (view?.findViewById<TextView>(R.id.toggleMapVisibility) == null) return
            requireView().findViewById<TextView>(R.id.toggleMapVisibility).visibility =
                if (MapVisibility.showToggleVisibilityButton) View.VISIBLE else View.GONE

            requireView().findViewById<TextView>(R.id.toggleMapVisibility).text =
                if (MapVisibility.visible) "HIDE MAP" else "SHOW MAP"
        }
    }




    companion object {
        const val SELECTED_GROUP_ID = "SELECTED_GROUP_ID"
        const val FROM_GROUPS_TO_JOIN = "FROM_GROUPS_TO_JOIN"
        const val PEOPLE_GROUP_DETAILS_FRAGMENT_TAG = "PersonGroupDetails"
        /**
         * The group id and mode travel in the arguments bundle so they survive recreation; the
         * mode defaults to the member flow.
         */
        fun newInstance(gid: Int, fromGroupToJoin: Boolean = false): MyGroupsDetailsFragment {
            val myGroupsDetailsFragment = MyGroupsDetailsFragment()
            myGroupsDetailsFragment.arguments = bundleOf(SELECTED_GROUP_ID to gid, FROM_GROUPS_TO_JOIN to fromGroupToJoin)
            return myGroupsDetailsFragment
        }
    }

    fun setPeople(people: List<Person>?) {
        this.people = people
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments both fields keep their defaults, id 0 and the member flow.
        arguments?.let {
            selectedGroupId = it.getInt(SELECTED_GROUP_ID)
            fromGroupToJoin = it.getBoolean(FROM_GROUPS_TO_JOIN)
        }
        initUIAndsetupList()
    }

    override fun onStart() {
        super.onStart()
        logAnalyticsForScreen()
    }

    /**
     * Logs a group-details page view with the group id as metadata only in the member flow; any
     * exception from analytics is logged rather than thrown, so it cannot break onStart.
     */
    private fun logAnalyticsForScreen() {
        try {
            if (!fromGroupToJoin) {
                val metadata = mutableMapOf(MetaDataTypes.RESOURCE_ID to selectedGroupId.toString())
                AnalyticsEvent.logWithMetaData(
                    MbaTypes.EventType.PAGE_VIEW, MbaTypes.EventNames.GROUP_DETAILS,
                    metadata
                )
            }
        } catch (e: Exception) {
            Logging.logException(e)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(SELECTED_GROUP_ID, selectedGroupId)
        outState.putBoolean(FROM_GROUPS_TO_JOIN, fromGroupToJoin)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setupView(inflater, container)
    }

    private fun setupView(inflater: LayoutInflater, container: ViewGroup?) : View {
        val rootView = inflater.inflate(R.layout.fragment_people_group_details, container, false)
        mRecyclerView = rootView.findViewById<RecyclerView>(R.id.peopleList)
        // Keeps up to 20 off-screen rows attached, so scrolling back to them does not rebind them.
        mRecyclerView.setItemViewCacheSize(20)
        return rootView
    }

    /**
     * Each time the fragment is shown, hideNavigation passes false to configureToolbar and hides
     * the bottom navigation; navigateToMyGroups passes true again when leaving.
     */
    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        hideNavigation()
    }

    private fun hideNavigation() {
        configureToolbar(false, false)
        (activity as? TabbedNavigationActivity)?.run {
            hideBottomNavigation()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtils.trackScreenView(this, SCREEN_NAME)
    }

    /**
     * Runs from onViewCreated because themeUI and the join-flow changes look up views through
     * requireView, which throws before the view exists.
     */
    private fun initUIAndsetupList() {
        themeUI()
        if (fromGroupToJoin) {
            requireView().findViewById<TextView>(R.id.myGroupsTitle).text = getString(R.string.join_a_group)
            requireView().findViewById<Button>(R.id.joinButton).visibility =  View.VISIBLE
        }
        loadGroupData()
        requireView().findViewById<TextView>(R.id.toggleMapVisibility)?.setOnClickListener {
            MapVisibility.visible = !MapVisibility.visible
        }
        // Paired with the removal in onDestroyView; without it the shared list would keep this
        // fragment after its view is gone.
        MapVisibility.listeners.add(mapVisibilityListener)
    }

    private fun themeUI() {
        requireView().findViewById<ConstraintLayout>(R.id.header).setBackgroundColor(Config.appearance.toolbarBackgroundColor)
        requireView().findViewById<TextView>(R.id.myGroupsTitle).setTextColor(Config.appearance.textColor)
        requireView().findViewById<TextView>(R.id.toggleMapVisibility).setTextColor(Config.appearance.textColor)
        requireView().findViewById<Button>(R.id.joinButton).setBackgroundColor(Config.appearance.actionColor)
        requireView().findViewById<Button>(R.id.joinButton).setTextColor(Config.appearance.mainButtonTextColor)
    }

    override fun onDestroyView() {
        MapVisibility.listeners.remove(mapVisibilityListener)
        super.onDestroyView()
    }

    /**
     * Cancels the parent job so any unfinished database load ends with the fragment.
     */
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /**
     * The join flow builds the container synchronously from the group id, adds the header and sets
     * people to an empty list so setupRecyclerView still creates the adapter. The member flow,
     * when attached to a context, reads the group and its leaders on IO and then chains
     * loadPeopleData.
     */
    fun loadGroupData() {
        if (fromGroupToJoin) {
            groupContainer = DataGroupToGroupContainer().mapGroup(selectedGroupId)
            addHeaderItem()
            people = emptyList()
            setupRecyclerView()
        } else {
            context?.let {
                uiScope.launch {
                    leaderGroup = getGroupFromDatabase()
                    // Called only after leaderGroup is assigned, so joinMembersAndLeaders sees the
                    // loaded group rather than the empty placeholder.
                    loadPeopleData()
                }
            }
        }
    }

    fun loadPeopleData() {
        context?.let {
            uiScope.launch {
                people = getPeopleFromDatabase()
                joinMembersAndLeaders()
            }
        }
    }


    /**
     * Merges leaders and people into one ordered list. The cached person result in shared
     * preferences is searched for this group id; rows are added only when that group is found and
     * the loaded group has visibilityUsers set, otherwise the container holds just the header.
     */
    private fun joinMembersAndLeaders() {
        val personResult: GetPersonResult? = SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), GetPersonResult())
        val group: PersonResponseGroup? = personResult?.groups?.firstOrNull{it.gid == selectedGroupId}
        // Members are only listed when the current user belongs to the group and its members are visible
        if (group!= null && leaderGroup.group != null && leaderGroup.group.visibilityUsers) {
            // Sorts case-insensitively by last name, then by first name; for example "smith, Anna"
            // and "Adams, Zoe" come out as Adams then smith, and two Smiths are ordered by first
            // name.
            val leadersWithDetails = leaderGroup.leaders.sortedWith(compareBy<Leader> { it.lname.lowercase(Locale.getDefault()) }.thenBy { it.fname.lowercase(Locale.getDefault()) })
            leadersWithDetails.forEach { leader ->
                val person = Person(
                    leader.fname,
                    leader.preferredName,
                    leader.lname,
                    leader.uid,
                    0,
                    false,
                    0,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""
                )
                // Each leader becomes a Person carrying only its names and uid, with every other
                // argument zero, false or empty, and is flagged as a leader.
                groupMembersWithRole.add(GroupMemberWithRole(
                    person,
                    true
                ))
            }
            // Members use the same ordering and follow all leaders, flagged as non-leaders; when
            // people is null none are added.
            people?.sortedWith(compareBy<Person> { it.lastName.lowercase(Locale.getDefault()) }.thenBy { it.firstName.lowercase(Locale.getDefault()) })
                ?.forEach { person ->
                    groupMembersWithRole.add(GroupMemberWithRole(
                        person,
                        false
                    ))
                }
        }
        // Wraps the loaded group even when no rows were added, so the header still renders.
        groupContainer = GroupContainer(leaderGroup, groupMembersWithRole)
        addHeaderItem()
        setupRecyclerView()
    }

    /**
     * Inserts a blank Person at index 0 as the header row; list positions therefore equal indices
     * in groupMembersWithRoles, which forwardClick relies on.
     */
    private fun addHeaderItem() {
        groupContainer.groupMembersWithRoles.add(0, GroupMemberWithRole(
            person = Person("", "", "", 0, 0, false, 0, "", "", "", "", "", "", "", ""),
            leader = false
        ))
    }

    /**
     * Opens a DataBaseDatasource on the IO dispatcher and returns the group with its leaders for
     * the selected id.
     */
    private suspend fun getGroupFromDatabase(): GroupWithLeaders {
        return withContext(Dispatchers.IO) {
            val dataBaseDatasource = DataBaseDatasource(context)
            dataBaseDatasource.loadGroupWithLeadersById(selectedGroupId)
        }
    }

    /**
     * Called at the end of either load flow. In the join flow, a group without selfAdd gets its
     * button relabelled as a request to join.
     */
    private fun setupRecyclerView() {
        if (fromGroupToJoin) {
            if (!groupContainer.group.group.selfAdd) {
                    requireView().findViewById<Button>(R.id.joinButton).text = getString(R.string.request_to_join)
            }
        }

        // Both branches send the same request, built from the current user's uid and the group id,
        // and differ only on success: a self-add group leads back to the module's screen, while a
        // request shows a confirmation dialog. Errors show an error dialog, and loading states do
        // nothing.
        requireView().findViewById<Button>(R.id.joinButton)?.run{
                    setOnClickListener {
                    val activity = requireActivity()
                    val selfUid = SccrmSettings.load(activity).currentUserUID.toString()
                    val requestBody =
                        PersonActionAddToGroupProvider.buildRequestBody(selfUid, selectedGroupId.toString())
                    if (groupContainer.group.group.selfAdd) {
                        PersonActionAddToGroupProvider(requestBody).requestData {
                            when(it) {
                                is CallState.Loading -> {}
                                is CallState.Error -> {displayDialogError(it.error)}
                                is CallState.Success -> {navigateToMyGroups()}
                            }
                        }
                    } else {
                        PersonActionAddToGroupProvider(requestBody).requestData {
                            when(it) {
                                is CallState.Loading -> {}
                                is CallState.Error -> {displayDialogError(it.error)}
                                is CallState.Success -> {displayDialogSuccess( getString(R.string.request_to_join_success) )
                                }
                            }
                        }
                    }
                }
        }

        // Skipped while people is null or the fragment is detached from its context.
        people?.let {
            context?.let {
                // The adapter, layout manager and divider are set up only once, so a reload does
                // not stack extra dividers; later calls only pass the new container.
                if (this.adapter == null) {
                    this.adapter = GroupDetailsPeopleListAdapter(requireContext(), this)
                    val mLayoutManager = LinearLayoutManager(requireContext())
                    mRecyclerView.layoutManager = mLayoutManager
                    val dividerItemDecoration = DividerItemDecoration(
                        requireContext(),
                        DividerItemDecoration.VERTICAL)
                    mRecyclerView.addItemDecoration(dividerItemDecoration)
                    mRecyclerView.adapter = this.adapter
                }
                this.adapter?.setPeople(groupContainer, fromGroupToJoin)
            }
        }
    }

    fun displayDialogError(message: String) {
        MaterialDialog.Builder(requireActivity())
            .title("Oh No!")
            .content("Something went wrong. Please try again later.")
            .positiveText("OK")
            .show()
    }

    fun displayDialogSuccess(message: String) {
        MaterialDialog.Builder(requireActivity())
            .content(message)
            .positiveText("OK")
            .show()
    }

    /**
     * Asks the hosting GenesisNavigationActivity, if there is one, to show the fragment for the
     * current module, then calls configureToolbar with true.
     */
    fun navigateToMyGroups() {
        (activity as? GenesisNavigationActivity)?.run { showFragmentForCurrentModule(null, false) }
        configureToolbar(true, false)
    }

    private suspend fun getPeopleFromDatabase(): List<Person> {
        return withContext(Dispatchers.IO) {
            val dataBaseDatasource = DataBaseDatasource(context)
            dataBaseDatasource.getPeopleInGroup(selectedGroupId)
        }
    }

    /**
     * Locks on this fragment instance while creating and navigating to a PeopleDetailsFragment for
     * the uid and this group id.
     */
    @Synchronized
    fun onPersonClicked(uid: Long?) {
        val peopleDetailsFragment = PeopleDetailsFragment.newInstance(uid, selectedGroupId.toLong())
        navigateToFragment(peopleDetailsFragment, PeopleDetailsFragment.PEOPLE_DETAILS_FRAGMENT_TAG)
    }

    override fun forwardClick(view: View, position: Int) {
        // Position 0 is the header item
        if (position != 0) {
            // For example, in the member flow with one leader, position 1 is that leader and
            // position 2 is the first member.
            onPersonClicked(groupContainer.groupMembersWithRoles[position].person.userId.toLong())
        }
    }

}
