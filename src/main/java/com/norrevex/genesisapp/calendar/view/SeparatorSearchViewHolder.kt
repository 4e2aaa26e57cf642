/*
 * Shows a search-results divider with day and year labels, using the month divider's background
 * map and Config's secondary text color.
 */
package com.norrevex.genesisapp.calendar.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.calendar.models.CalendarUIModel
import com.norrevex.genesisapp.models.Config

class SeparatorSearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val dayHeader: TextView = view.findViewById(R.id.calendarEventItemDividerDay)
    private val yearHeader: TextView = view.findViewById(R.id.calendarEventItemDividerYear)

    /**
     * Touching SeparatorMonthViewHolder's companion here initializes its color map if no month
     * holder has done so yet.
     */
    init {
        SeparatorMonthViewHolder.backgroundColors[Config.appearance.themeStyle]
            ?.let(view::setBackgroundColor)
        dayHeader.setTextColor(Config.appearance.secondaryTextColor)
        yearHeader.setTextColor(Config.appearance.secondaryTextColor)
    }

    companion object {

        /**
         * Inflated unattached; RecyclerView adds it to the parent.
         */
        fun create(parent: ViewGroup): SeparatorSearchViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.calendar_event_item_search_divider,
                parent,
                false
            )
            return SeparatorSearchViewHolder(view)
        }
    }

    /**
     * Sets both labels from the model and leaves colors untouched.
     */
    fun bind(model: CalendarUIModel.SeparatorSearch) {
        dayHeader.text = model.day
        yearHeader.text = model.year
    }
}
