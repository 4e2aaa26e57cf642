/*
 * Shows a flat list of search rows. The layout id of each row is its view type, so one value picks
 * both the holder class and its layout. The list is replaced whole on each update.
 */
package com.norrevex.genesisapp.calendar.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.calendar.models.CalendarUIModel

/**
 * Search results: events under a separator per day.
 */
class CalendarSearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<CalendarUIModel> = emptyList()

    /**
     * The number of events, without the day separators.
     */
    val itemCountWithoutSeparators: Int
        get() = items.count { it is CalendarUIModel.Item }

    /**
     * Keeps the caller's list as given and redraws every row, with no diffing or animation.
     */
    fun setCalendarItems(items: List<CalendarUIModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Every row that is not a SeparatorSearch, including separators of other kinds, gets the event
     * layout.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is CalendarUIModel.SeparatorSearch -> R.layout.calendar_event_item_search_divider
        else -> R.layout.calendar_event_item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        R.layout.calendar_event_item_search_divider -> SeparatorSearchViewHolder.create(parent)
        else -> CalendarListViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows other than Item and SeparatorSearch bind nothing and stay blank.
        when (val item = items[position]) {
            is CalendarUIModel.Item -> (holder as CalendarListViewHolder).bind(item)
            is CalendarUIModel.SeparatorSearch -> (holder as SeparatorSearchViewHolder).bind(item)
            else -> {}
        }
    }

    override fun getItemCount(): Int = items.size
}
