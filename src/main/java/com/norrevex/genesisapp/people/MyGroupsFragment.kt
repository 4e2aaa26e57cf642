/*
 * Shows the user's groups from a local database as a list with a count header, and starts a
 * background sync on resume and on swipe-to-refresh. onStart registers a listener in the static
 * MuxCallProvider.listenerGroups slot; on completion it reloads groups from the database inside
 * uiScope and redraws through setupRecyclerView, and on failure it shows a toast and error text.
 * The makeMuxCall flag decides whether performMuxCall sends a request, and it is kept in the
 * arguments or saved state. Views are bound in onCreateView, the list is detached in
 * onDestroyView, and pending database loads are cancelled in onDestroy.
 */
package com.norrevex.genesisapp.people

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.AnalyticsUtils
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.navigation.GenesisNavigationActivity
import com.norrevex.genesisapp.navigation.GenesisNavigationActivityKt
import com.norrevex.genesisapp.navigation.MenuHelper
import com.norrevex.genesisapp.shared.GenesisBaseFragment

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.coreDb.DataBaseDatasource
import mb.android.kits.sccrm.groups.viewModels.GroupsToJoinViewModel
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.signin.net.MuxCallProvider

/**
 * The join link and onGroupClicked move to other screens: a join list added over this one, and the
 * details of a single group.
 */
class MyGroupsFragment : GenesisBaseFragment() {

    private var mRecyclerView: RecyclerView? = null
    private var adapter: GroupsListAdapter? = null
    /**
     * Gates performMuxCall; it is read from the bundle in onCreate and set to true on every resume
     * and swipe.
     */
    private var makeMuxCall = false
    /**
     * Null until the first database load, and setupRecyclerView does nothing while it is null.
     */
    var groups: MutableList<GroupWithLeaders>? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var groupsCountLayout: LinearLayout? = null
    private var groupsCountText: TextView? = null
    private var groupsJoinText: TextView? = null
    private var mNoItemsTextView: TextView? = null
    private var alreadyClickedGroup = false
    /**
     * Set by the sync listener; in the empty state it picks the error message over the
     * placeholder.
     */
    private var wasAnError = false
    /**
     * Kept so that onStop can tell whether the static slot still holds this instance's listener.
     */
    private var syncListener: MuxCallProvider.Companion.SyncListener? = null
    var SCREEN_NAME = "People - Groups List Fragment"


    /**
     * The screen view is tracked only when the fragment becomes visible, not when it is hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) AnalyticsUtils.trackScreenView(this, SCREEN_NAME)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When arguments exist, saved state is ignored, so a restored value only counts for a
        // fragment created without arguments; a missing key reads as false.
        val args = if (arguments != null) arguments else savedInstanceState

        args?.let {
            makeMuxCall = it.getBoolean(MAKE_MUX_CALL)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(MAKE_MUX_CALL, makeMuxCall)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            setupGroupsView(inflater, container)

    override fun onStart() {
        super.onStart()
        mSwipeRefreshLayout!!.requestFocus()
        // A new listener is made on each start; completion clears the error flag before reloading,
        // so a later successful sync replaces the error text.
        syncListener = object : MuxCallProvider.Companion.SyncListener {
            override fun onComplete() {
                wasAnError = false
                reloadData()
            }

            override fun onFailure() {
                wasAnError = true
                showErrorText()
            }
        }
        // The provider holds one groups listener at a time; reloadData then shows whatever is
        // already loaded while the database read runs.
        MuxCallProvider.listenerGroups = syncListener
        reloadData()
    }

    override fun onStop() {
        // Another screen's groups list may have set its own listener since this one started.
        if (MuxCallProvider.listenerGroups === syncListener) MuxCallProvider.listenerGroups = null
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With mRecyclerView nulled, setupRecyclerView returns early if a database load finishes
        // after the view is gone.
        mRecyclerView!!.adapter = null
        adapter = null
        mRecyclerView = null
    }

    override fun onDestroy() {
        // Cancels the job behind uiScope, so a database load still in flight does not resume on a
        // dead fragment.
        job.cancel()
        super.onDestroy()
    }

    private fun setupGroupsView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_people_group_list, container, false)
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        mRecyclerView = view.findViewById(R.id.groupsList)
        groupsCountLayout = view.findViewById(R.id.groups_count_layout)
        groupsCountText = view.findViewById(R.id.groups_count_text)
        groupsJoinText = view.findViewById(R.id.join_a_group)
        mNoItemsTextView = view.findViewById(R.id.noItemsTextView)

        groupsCountLayout!!.setBackgroundColor(Config.appearance.backgroundColor)
        groupsCountText!!.setTextColor(Config.appearance.secondaryTextColor)
        groupsJoinText!!.setTextColor(Config.appearance.actionColor)

        groupsJoinText!!.setOnClickListener {
            openGroupsToJoin()
        }

        // Forcing the flag first means a swipe always sends a sync request, whatever the bundle
        // said.
        mSwipeRefreshLayout!!.setOnRefreshListener {
            makeMuxCall = true
            performMuxCall()
        }
        if (!MenuHelper.shouldShowGroupFinder()) groupsJoinText!!.visibility = View.GONE

        // Keeps up to RECYCLERVIEW_CACHE_SIZE (20) off-screen rows bound, which avoids rebinding
        // them when scrolling back.
        mRecyclerView!!.setItemViewCacheSize(RECYCLERVIEW_CACHE_SIZE)
        return view
    }

    /**
     * The fragment to hide is looked up by MY_GROUPS_FRAGMENT_TAG first, then taken from the
     * activity's current fragment. The join list is added, not replaced, and put on the back
     * stack, so Back shows the hidden fragment again.
     */
    @Synchronized
    fun openGroupsToJoin() {
        val activity = activity ?: return
        GroupsToJoinViewModel.resetState()
        var currentFragment = activity.supportFragmentManager.findFragmentByTag(MY_GROUPS_FRAGMENT_TAG)
        if (currentFragment == null) {
            currentFragment = (activity as? GenesisNavigationActivity)?.currentFragment
        }

        val fragment = GroupsToJoinFragment.newInstance()
        (activity as? GenesisNavigationActivity)?.setCurrentFragment(fragment)
        val transaction = activity.supportFragmentManager.beginTransaction()

        currentFragment?.let { transaction.hide(it) }
        transaction.add(R.id.frameContainer, fragment, "PersonGroupJoinList")
                .addToBackStack("PersonGroupJoinList")
                .commit()
    }

    /**
     * An empty list shows the message view instead of the list, and the message is the error text
     * only when wasAnError is set. The adapter and divider are created once, and later calls only
     * pass in new groups. The refresh spinner follows the shared sync flag.
     */
    private fun setupRecyclerView() {
        if (groups == null || mRecyclerView == null || context == null) {
            return
        }
        // The size is used both to choose the plural form and as its format argument, so 3 groups
        // picks the plural text with 3 filled in.
        groupsCountText!!.text = resources.getQuantityString(R.plurals.groups_count_plural, groups!!.size, groups!!.size)
        if (groups!!.size == 0) {
            if (!isSyncRunning) {
                mSwipeRefreshLayout!!.isRefreshing = isSyncRunning
                mNoItemsTextView!!.text = getString(R.string.no_items_placeholder)
            } else {
                mSwipeRefreshLayout!!.isRefreshing = isSyncRunning
                mNoItemsTextView!!.text = ""
            }
            mNoItemsTextView!!.visibility = View.VISIBLE
            if (wasAnError) mNoItemsTextView!!.setText(R.string.error_people_groups_text) else mNoItemsTextView!!.setText(R.string.no_items_placeholder)
            mRecyclerView!!.visibility = View.GONE

            groupsCountLayout!!.visibility = View.VISIBLE
        } else {
            mNoItemsTextView!!.visibility = View.GONE
            mRecyclerView!!.visibility = View.VISIBLE
            groupsCountLayout!!.visibility = View.VISIBLE

            if (adapter == null) {
                adapter = GroupsListAdapter(context!!, this)
                mRecyclerView!!.layoutManager = LinearLayoutManager(context)
                val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                mRecyclerView!!.addItemDecoration(dividerItemDecoration)
                mRecyclerView!!.adapter = adapter
            }

            adapter!!.setGroups(groups!!)
            mSwipeRefreshLayout!!.isRefreshing = isSyncRunning
        }
    }

    /**
     * Redraws from the current groups at once. When SCCRM is configured, it turns the spinner on
     * and reads from the database off the main thread. When that read ends, setupRecyclerView sets
     * the spinner back to the sync flag, so it stays on while a sync is still running.
     */
    private fun reloadData() {
        setupRecyclerView()
        //If the app is configured to use SCCRM go and fetch the groups data
        if (sccrmActive() && context != null) {
            mSwipeRefreshLayout!!.isRefreshing = true
            uiScope.launch {
                val deferred = getGroupsFromDatabase()
                groups = deferred
                setupRecyclerView()
            }
        }
    }


    /**
     * Runs on the IO dispatcher; the activity!! call throws if the fragment has already been
     * detached when the block starts.
     */
    private suspend fun getGroupsFromDatabase() = withContext(Dispatchers.IO) {
        val settings = SccrmSettings.load(activity!!)
        val db = DataBaseDatasource(context)
        Log.d("MyGroupsFragment", " directoryId: " + settings.directoryID)
        db.loadAllGroupsAndLeadersNonDirectoryGroups(settings)
    }

    /**
     * Does nothing unless makeMuxCall is set. The callback passed to requestData is empty, and
     * this fragment handles outcomes in the listener registered in onStart. Any exception,
     * including a null context, is logged and swallowed.
     */
    fun performMuxCall() {
        if (makeMuxCall) {
            try {
                //check network connectivity
                val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val connectivityChecker = ConnectivityChecker(cm)
                val muxCallProvider = MuxCallProvider(connectivityChecker)
                muxCallProvider.requestData { }
            } catch (e: Exception) {
                Log.d("ERROR", "performMuxCall: ")
            }
        }
    }

    @Synchronized
    fun onGroupClicked(gid: Long) {
        if (activity is GenesisNavigationActivityKt) {
            (activity as GenesisNavigationActivityKt).navigateToFragment(
                    MyGroupsDetailsFragment.newInstance(gid.toInt()),
                    "PersonGroupDetails")
        }
    }

    private fun showErrorText() {
        if (activity != null) {
            // The toast is posted to the UI thread. The redraw that follows runs with wasAnError
            // already true, so an empty list shows the error text, and the spinner is then forced
            // off.
            activity!!.runOnUiThread { Toast.makeText(activity, "Error syncing data. Please try again later", Toast.LENGTH_LONG).show() }
            setupRecyclerView()
            mSwipeRefreshLayout!!.isRefreshing = false
        }
    }

    override fun onResume() {
        super.onResume()
        // A sync is requested on every resume, whatever value the fragment was created with.
        makeMuxCall = true
        performMuxCall()
    }

    /**
     * Reads a static flag on MuxCallProvider, so the flag reflects a sync started from anywhere,
     * not only from this fragment.
     */
    private val isSyncRunning: Boolean
        get() = MuxCallProvider.isRunning


    /**
     * True only when the SCCRM subdomain is non-blank; any exception while reading the config
     * counts as not configured.
     */
    private fun sccrmActive(): Boolean {
        return try {
            !KitUtils.isNullOrEmptyOrWhitespace(Config.projectConfig.settings.app.sccrmSubdomain)
        } catch (e: Exception) {
            false
        }

    }

    fun MyGroupsFragment() {}

    companion object {
        /**
         * The same key is used for the arguments and the saved state.
         */
        private const val MAKE_MUX_CALL = "MAKE_MUX_CALL"
        var MY_GROUPS_FRAGMENT_TAG = "19"
        const val RECYCLERVIEW_CACHE_SIZE = 20

        /**
         * Stores the flag in the arguments, which onCreate prefers over saved state.
         */
        @JvmStatic
        fun newInstance(makeMuxCall: Boolean) =
                MyGroupsFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean(MAKE_MUX_CALL, makeMuxCall)
                    }
                }
    }

    /**
     * Each fragment gets its own job, so cancelling it in onDestroy stops only this fragment's
     * main-thread coroutines.
     */
    private var job: CompletableJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + job)
}
