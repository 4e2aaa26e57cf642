/*
 * Runs a calendar search screen. Each text change in the search view goes through
 * onQueryTextChange, which either searches at once when the view model's handleLocally accepts the
 * text, or waits 750 ms with a CountDownTimer that is restarted on every keystroke. search then
 * starts a coroutine that cancels the previous one, asks the view model for results and hands them
 * to the adapter. An adapter data observer switches between the list and the empty view and
 * updates the result count, while the view model's viewState drives the progress bar and error
 * handling. binding is null outside the view lifecycle, so its uses are null-safe calls that do
 * nothing once the view is gone.
 */
package com.norrevex.genesisapp.calendar.view

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.CalendarSearchFragmentBinding
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseFragment

import kotlinx.coroutines.Job

class CalendarSearchFragment : GenesisBaseFragment(), SearchView.OnQueryTextListener {
    private var binding: CalendarSearchFragmentBinding? = null
    private lateinit var viewModel: CalendarSearchViewModel
    private var adapter: CalendarSearchAdapter? = null
    /**
     * Holds the most recent search coroutine so that a newer query can cancel it before stale
     * results reach the adapter.
     */
    private var searchJob: Job? = null
    /**
     * The pending debounce timer, cancelled on every text change so that only the last text is
     * searched.
     */
    private var timer: CountDownTimer? = null

    private fun viewStateChanged(newState: CalendarSearchViewState) {
        when (newState) {
            is CalendarSearchViewState.CalendarSearchCallInProgress -> startLoadingUI()
            is CalendarSearchViewState.CalendarSearchCallSuccess -> showResultsCount(newState.count)
            is CalendarSearchViewState.ShowError -> showError(newState.message)
        }
    }

    private fun startLoadingUI() {
        binding?.calendarSearchProgressBar?.isVisible = true
    }

    private fun showResultsCount(count: Int) {
        binding?.calendarSearchProgressBar?.isGone = true
        binding?.calendarCountText?.apply {
            text = resources.getQuantityString(
                R.plurals.plural_results,
                count,
                count,
            )
            // A count of 0 hides the text but keeps its layout space; a count of 3 shows the
            // plural string for 3.
            isInvisible = count <= 0
        }
    }

    private fun showError(message: String) {
        clearLoadingState()
        Logging.logResponseFailure(message, null)
    }

    private fun clearLoadingState() {
        binding?.calendarSearchProgressBar?.isGone = true
        binding?.calendarCountText?.text = ""
    }

    private fun search(query: String) {
        // A timer can finish after the view is destroyed, and viewLifecycleOwner throws when there
        // is no view, so this returns early.
        view ?: return
        searchJob?.cancel()
        // The block suspends until the view lifecycle is at least STARTED and is cancelled when
        // that lifecycle is destroyed.
        searchJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val results = viewModel.getResults(query)
            adapter?.setCalendarItems(results)
            // Brings every new result set back to its first row.
            binding?.list?.scrollToPosition(0)
        }
    }

    private fun setupBackButton() {
        requireView().isFocusableInTouchMode = true
        // The view must be focusable and focused to receive the key events handled below.
        requireView().requestFocus()
        requireView().setOnKeyListener { _, keyCode, event ->
            if (event != null) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        parentFragmentManager.popBackStack()
                    }
                }
            }
            // Returning true consumes every key event delivered here, not only back presses.
            true
        }
    }

    private fun initViews() {
        initHeader()
        initSearchView()
        initAdapter()
        binding?.calendarSearchProgressBar?.indeterminateTintList = ColorStateList.valueOf(Config.appearance.actionColor)
    }

    private fun initHeader() {
        binding?.calendarCountText?.setTextColor(Config.appearance.secondaryTextColor)
        binding?.cancel?.apply {
            setTextColor(Config.appearance.actionColor)
            this.setOnClickListener {
                parentFragmentManager.popBackStack()
            }
        }
    }

    private fun initAdapter() {
        adapter = CalendarSearchAdapter()
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()

                // With no items, the empty state appears only when a query has been typed; a blank
                // query leaves the plain list showing.
                if (adapter?.itemCountWithoutSeparators == 0) {
                    if (!binding?.calendarSearchView?.query.isNullOrEmpty()) {
                        showEmptyState()
                    } else {
                        hideEmptyState()
                    }
                } else {
                    hideEmptyState()
                }

                // The count is refreshed on every data change, including changes that also show
                // the empty state.
                showResultsCount(adapter?.itemCountWithoutSeparators ?: 0)
            }
        }
        adapter?.registerAdapterDataObserver(observer)

        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        binding?.list?.addItemDecoration(itemDecoration)
        binding?.list?.adapter = adapter
    }

    private fun initSearchView() {
        // Looks up the SearchView's inner text field by id to restyle it; binding is non-null here
        // because this runs from onViewCreated.
        val searchButton: EditText = binding!!.calendarSearchView.findViewById(R.id.search_src_text)
        searchButton.hint = resources.getString(R.string.search_calendar_hint)
        searchButton.setHintTextColor(Config.appearance.secondaryTextColor)
        searchButton.setTextColor(Config.appearance.primaryTextColor)

        // On focus, the plate background and magnifier icon are tinted with the action colour; on
        // blur, both filters are cleared.
        binding?.calendarSearchView?.setOnQueryTextFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.findViewById<View>(R.id.search_plate)?.background?.setColorFilter(
                    Config.appearance.actionColor,
                    PorterDuff.Mode.SRC_IN
                )
                v.findViewById<ImageView>(R.id.search_mag_icon)
                    ?.setColorFilter(Config.appearance.actionColor)

                ColorStateList.valueOf(Config.appearance.actionColor)
            } else {
                v.findViewById<View>(R.id.search_plate)?.background?.clearColorFilter()
                v.findViewById<ImageView>(R.id.search_mag_icon)?.clearColorFilter()

                ColorStateList.valueOf(Config.appearance.actionColor)
            }
        }

        binding?.calendarSearchView?.setOnQueryTextListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CalendarSearchFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so that the view gets focus and the key listener back each time the
        // fragment returns.
        setupBackButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references; later binding?. calls become no-ops.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Dropping focus on pause also fires the focus listener, which clears the tints.
        binding?.calendarSearchView?.clearFocus()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so the same view model outlives view recreation.
        viewModel = ViewModelProvider(this).get(CalendarSearchViewModel::class.java)

        viewModel.viewState.observe(viewLifecycleOwner) {
            viewStateChanged(it)
        }
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // this is called when a user has tapped the keyboards search button rather than waiting for a result.
        if (query.length < 1) {
            Toast.makeText(requireActivity(), getString(R.string.calendar_search_char_min_error), Toast.LENGTH_SHORT).show()
        }

        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        timer?.cancel()

        // If handleLocally accepts the text, the search runs immediately without the delay.
        if (viewModel.handleLocally(newText)) {
            search(newText)
        } else {
            // Typing "mee" quickly cancels the timers started for "m" and "me", so only "mee" is
            // searched, 750 ms after the last keystroke.
            timer = object : CountDownTimer(750, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Not used
                }

                override fun onFinish() {
                    search(newText)
                }
            }.start()
        }

        // Tells the SearchView the change was handled here.
        return true
    }

    private fun showEmptyState() {
        binding?.emptyView?.isVisible = true
        binding?.list?.isGone = true
        binding?.calendarEmptyText?.setTextColor(Config.appearance.secondaryTextColor)
        binding?.calendarEmptyText?.text = resources.getString(
            R.string.calendar_search_no_results,
            binding?.calendarSearchView?.query
        )
    }

    private fun hideEmptyState() {
        // The empty view stays invisible rather than gone, so it keeps its place in the layout.
        binding?.emptyView?.isInvisible = true
        binding?.list?.isVisible = true
    }

    companion object {
        const val CALENDAR_SEARCH_TAG = "CALENDAR_SEARCH_TAG"
    }
}
