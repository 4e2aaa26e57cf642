/*
 * Inflates a list divider row that shows a single day label, with theme colors applied when the
 * holder is created.
 */
package com.norrevex.genesisapp.calendar.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config

class SeparatorDayViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val dayHeader: TextView = view.findViewById(R.id.calendarEventItemDividerDay)

    /**
     * Colors are read from Config once per holder, so a theme change only reaches newly created
     * holders. A theme style missing from the map leaves the layout's own background.
     */
    init {
        SeparatorMonthViewHolder.backgroundColors[Config.appearance.themeStyle]
            ?.let(view::setBackgroundColor)
        dayHeader.setTextColor(Config.appearance.secondaryTextColor)
    }

    companion object {

        /**
         * attachToRoot is false because RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup): SeparatorDayViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.calendar_event_item_day_divider,
                parent,
                false
            )
            return SeparatorDayViewHolder(view)
        }
    }

    /**
     * Only the text changes; colors stay as set in init.
     */
    fun bind(separatorText: String) {
        dayHeader.text = separatorText
    }
}
