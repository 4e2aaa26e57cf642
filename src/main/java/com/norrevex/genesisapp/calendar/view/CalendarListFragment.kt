/*
 * Hosts the calendar timeline: each PagingData emission from the view model gets a fresh
 * CalendarListAdapter, whose data is submitted in a tracked coroutine job. A shared load-state
 * listener switches between the list and an empty view and, on the first load only, scrolls to
 * today. Scrolling the list moves the month picker to the month of the top visible row, and
 * tapping a month asks the view model to load that month. The binding and submit jobs exist only
 * between onCreateView and onDestroyView, so view access goes through the nullable binding.
 */
package com.norrevex.genesisapp.calendar.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.CalendarListFragmentBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.firstVisibleItemPosition
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull
import org.threeten.bp.LocalDate

/**
 * A fragment with an event timeline.
 */
class CalendarListFragment : GenesisBaseFragment() {

    var binding: CalendarListFragmentBinding? = null
    private lateinit var viewModel: CalendarListViewModel
    var adapter: CalendarListAdapter? = null
    /**
     * Set after the first scroll to today and never reset, so later paging emissions, and views
     * recreated for the same fragment instance, do not jump to today again.
     */
    var initialLoadFinished = false
    private val config = Config
    /**
     * Submit jobs run in the fragment's lifecycleScope, which outlives the view, so they are kept
     * here and cancelled by hand in onDestroyView and before each new submission.
     */
    private val activeJobs: MutableList<Job> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        val binding = CalendarListFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        activeJobs.forEach { it.cancel() }
        activeJobs.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(CalendarListViewModel::class.java)
        val decoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        binding?.list?.addItemDecoration(decoration)

        // Add a loadStateListener so we can know when to programatically scroll to the initial scroll state and when the list is empty
        val loadStateListener = object: (CombinedLoadStates) -> Unit {
            // Reset to 0 for each new adapter, so the first non-empty load of every emission
            // counts as a fresh start.
            var lastItemCount = 0

            override fun invoke(loadState: CombinedLoadStates) {
                // Empty only once the source refresh is done and append has reached the end, so a
                // list that is still paging in is not shown as empty.
                if (loadState.source.refresh is LoadState.NotLoading && loadState.append.endOfPaginationReached) {
                    // If we are not loading and the adapter has no items set the empty state
                    if (adapter?.itemCount == 0) {
                        showEmptyState()
                        return
                    }
                }

                // If we are getting new items we're not empty, if this is our first
                // load scroll to the current day
                if (lastItemCount == 0 && (adapter?.itemCount ?: 0) > 0) {
                    binding?.list?.visibility = View.VISIBLE
                    binding?.emptyView?.visibility = View.GONE
                    binding?.list?.scrollToPosition(0)
                    if (!initialLoadFinished) {
                        scrollToCurrentDay()
                        initialLoadFinished = true
                    }
                }

                lastItemCount = adapter?.itemCount ?: 0
            }
        }

        viewModel.pagingData
            .observe(viewLifecycleOwner) {
                // The listener is moved from the old adapter to the new one so only the current
                // adapter drives the view.
                adapter?.removeLoadStateListener(loadStateListener)
                adapter = CalendarListAdapter(it.initialKey)
                loadStateListener.lastItemCount = 0
                adapter?.addLoadStateListener(loadStateListener)
                binding?.list?.adapter = adapter?.concatAdapter
                // submitData suspends for as long as the data is in use, so the previous job must
                // be cancelled before a new stream is submitted.
                activeJobs.forEach { job -> job.cancel() }
                activeJobs.clear()
                activeJobs.add(lifecycleScope.launch {
                    it.data.let { pagingData ->
                        adapter?.submitData(pagingData)
                    }
                })
            }

        initSearch()
        initMonthPicker()
        addScrollListener()

        viewModel.onCreate()
    }

    override fun onStart() {
        super.onStart()
        logAnalyticsForScreen()
    }

    private fun logAnalyticsForScreen() {
        (requireActivity() as GenesisBaseActivity).apply {
            // Returning from an activity result skips one page view and clears the flag, so only
            // real visits are logged.
            if (!activityResultCalled) {
                // With no pageId, the empty id is looked up, and a missing menu item falls back to
                // the "Calendar" title.
                val pageId = arguments?.getString("pageId") ?: ""
                val page = config.projectConfig.getMenuItemByPageIdOrNull(pageId)
                AnalyticsEvent.logPageView(MbaTypes.EventNames.CALENDAR, page?.title ?: "Calendar")
            } else {
                activityResultCalled = false
            }
        }
    }

    private fun initSearch() {
        binding?.search?.apply {
            setTextColor(Config.appearance.actionColor)
            setOnClickListener { navigateToSearch() }
        }
    }

    private fun initMonthPicker() {
        binding?.monthPicker?.apply {
            setColors(
                MonthPickerView.Colors(
                    Config.appearance.backgroundColor,
                    Config.appearance.actionColor,
                    Config.appearance.primaryTextColor,
                    Config.appearance.primaryTextColor,
                Config.appearance.secondaryTextColor
            )
            )

            setMonthClickedListener(object: MonthPickerView.MonthClickedListener {
                override fun onMonthClicked(month: Int, year: Int) {
                    // The picker's month is zero-based, and the view model takes it one-based: a
                    // tap on January, month 0, sends onMonthSelected(1, year).
                    viewModel.onMonthSelected(month + 1, year)
                }
            })
        }
    }

    private fun addScrollListener() {
        binding?.list?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                adapter?.getItemAtPosition(recyclerView.firstVisibleItemPosition())?.sortableTime?.also {
                    // The month ordinal is zero-based, matching the picker's index: an event in
                    // March selects month 2.
                    binding?.monthPicker?.selectMonth(it.month.ordinal, it.year, animate = true, notify = true)
                }
            }
        })
    }

    private fun navigateToSearch() {
        val fragment = CalendarSearchFragment()
        // The search fragment is added and this one hidden rather than replaced, and the
        // transaction goes on the back stack, so Back returns to the list with its scroll position
        // and adapter intact.
        parentFragmentManager.commit {
            setReorderingAllowed(true)
            add(R.id.frameContainer, fragment, fragment::class.java.canonicalName)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            hide(this@CalendarListFragment)
            addToBackStack("CALENDAR_SEARCH_TAG")
        }
    }

    /**
     * Scans loaded items in order and scrolls to the first one dated today or later. If today is
     * the 10th and the dated items fall on the 8th and the 12th, the list goes to the 12th; if
     * none qualify, the list stays where it was.
     */
    internal fun scrollToCurrentDay() {
        val today = LocalDate.now()
        val itemCount = adapter?.itemCount ?: 0

        for(i in 0 until itemCount) {
            val item = adapter?.getItemAtPosition(i)
            val itemDate = item?.sortableTime?.toLocalDate()

            // Items without a date are skipped
            if (itemDate != null && (today == itemDate || today.isBefore(itemDate))) {
                binding?.list?.scrollToPosition(i)
                break;
            }
        }
    }

    /**
     * Shows the empty state view to the user
     */
    internal fun showEmptyState() {
        // The list is made visible again once a later load returns items.
        binding?.list?.visibility = View.GONE
        binding?.emptyView?.visibility = View.VISIBLE
        // Text colours come from the configured appearance.
        binding?.calendarEmptyText?.setTextColor(Config.appearance.primaryTextColor)
        binding?.calendarEmptySubtext?.setTextColor(Config.appearance.secondaryTextColor)
    }

    companion object {
        /**
         * The pageId stored here is read back in logAnalyticsForScreen to pick the logged page
         * title.
         */
        fun newInstance(pageId: String): CalendarListFragment {
            val fragment = CalendarListFragment()
            val extras = Bundle()
            extras.putString("pageId", pageId)
            fragment.arguments = extras
            return fragment
        }
    }

}
