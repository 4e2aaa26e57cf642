/*
 * Shows the paged calendar timeline of events and month and day separators in a RecyclerView, with
 * a load-state footer appended after the items through a ConcatAdapter. A listener registered at
 * construction keeps that footer in step with paging. Each row's view type is its layout resource
 * id, so getItemViewType and onCreateViewHolder must agree on those ids.
 */
package com.norrevex.genesisapp.calendar.view

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.calendar.models.CalendarUIModel
import org.threeten.bp.ZonedDateTime

class CalendarListAdapter(initialKey: ZonedDateTime) :
    PagingDataAdapter<CalendarUIModel, RecyclerView.ViewHolder>(CALENDARUIMODEL_COMPARATOR) {

    private val loadStateAdapter = CalendarLoadStateAdapter(initialKey)
    /**
     * Callers must attach this concatAdapter to the RecyclerView, not the adapter itself, or the
     * load-state footer never appears.
     */
    val concatAdapter = ConcatAdapter(this, loadStateAdapter)

    init {
        addLoadStateListener { loadStates ->
            loadStateAdapter.refreshing = loadStates.refresh is LoadState.Loading
            // While refresh is loading or has failed, the footer shows the refresh state; once
            // refresh is NotLoading, it shows the append state instead.
            loadStateAdapter.loadState = if (loadStates.refresh is LoadState.NotLoading) loadStates.append else loadStates.refresh
        }
    }

    /**
     * Returns null for any position outside 0 until itemCount, so scroll code can pass a
     * RecyclerView position such as NO_POSITION without a range check; getItem also gives null for
     * a placeholder.
     */
    fun getItemAtPosition(position: Int): CalendarUIModel? {
        return if (position >= 0 && itemCount > position) {
            super.getItem(position)
        } else {
            null
        }
    }

    companion object {
        private val CALENDARUIMODEL_COMPARATOR = object : DiffUtil.ItemCallback<CalendarUIModel>() {
            override fun areItemsTheSame(oldItem: CalendarUIModel, newItem: CalendarUIModel): Boolean {
                // Events match only when wholly equal, and separators match by month or day alone;
                // an Error pair never matches, so DiffUtil treats every error row as a new item.
                return oldItem is CalendarUIModel.Item && newItem is CalendarUIModel.Item && oldItem == newItem ||
                        oldItem is CalendarUIModel.SeparatorMonth && newItem is CalendarUIModel.SeparatorMonth && oldItem.month == newItem.month ||
                        oldItem is CalendarUIModel.SeparatorDay && newItem is CalendarUIModel.SeparatorDay && oldItem.day == newItem.day
            }

            override fun areContentsTheSame(oldItem: CalendarUIModel, newItem: CalendarUIModel): Boolean =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.calendar_event_item -> CalendarListViewHolder.create(parent)
            R.layout.calendar_event_item_month_divider -> SeparatorMonthViewHolder.create(parent)
            R.layout.calendar_event_item_day_divider -> SeparatorDayViewHolder.create(parent)
            // Any unknown type falls back to an event row.
            R.layout.calendar_error -> Error.create(parent)
            else -> CalendarListViewHolder.create(parent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CalendarUIModel.Item -> R.layout.calendar_event_item
            is CalendarUIModel.SeparatorDay -> R.layout.calendar_event_item_day_divider
            is CalendarUIModel.SeparatorMonth -> R.layout.calendar_event_item_month_divider
            is CalendarUIModel.Error -> R.layout.calendar_error
            else -> throw UnsupportedOperationException("Unknown view")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Error rows and null items are left unbound.
        when (val uiModel = getItem(position)) {
            is CalendarUIModel.Item -> (holder as CalendarListViewHolder).bind(uiModel)
            is CalendarUIModel.SeparatorDay -> (holder as SeparatorDayViewHolder).bind(uiModel.day)
            is CalendarUIModel.SeparatorMonth -> (holder as SeparatorMonthViewHolder).bind(uiModel)
            else -> {}
        }
    }
}
