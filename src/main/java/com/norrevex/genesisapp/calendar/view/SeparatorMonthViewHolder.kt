/*
 * Shows a month divider row with an optional day label. It also owns the background color map that
 * the day and search divider holders reuse. Colors come from Config when a holder is built, and
 * bind only sets text and visibility.
 */
package com.norrevex.genesisapp.calendar.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.calendar.models.CalendarUIModel
import com.norrevex.genesisapp.models.Config

import mb.android.kits.kmm.shared.config.model.BaseColorTheme

class SeparatorMonthViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val monthHeader: TextView = view.findViewById(R.id.calendarEventItemDividerMonth)
    private val dayHeader: TextView = view.findViewById(R.id.calendarEventItemDividerDay)

    init {
        // Looking up a theme style absent from the map gives null, so the background is left as
        // inflated.
        backgroundColors[Config.appearance.themeStyle]?.let(view::setBackgroundColor)
        monthHeader.setTextColor(Config.appearance.secondaryTextColor)
        dayHeader.setTextColor(Config.appearance.secondaryTextColor)
    }

    companion object {

        /**
         * Resolved once, when the companion object is first used, from the application's
         * resources. Only Light and Dark have entries.
         */
        val backgroundColors: Map<BaseColorTheme, Int> = mapOf(
            BaseColorTheme.Light to GenesisAppApplication.getInstance().resources.getColor(R.color.backgroundColorForListSeparatorLight),
            BaseColorTheme.Dark to GenesisAppApplication.getInstance().resources.getColor(R.color.backgroundColorForListSeparatorDark)
        )

        fun create(parent: ViewGroup): SeparatorMonthViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.calendar_event_item_month_divider,
                parent,
                false
            )
            return SeparatorMonthViewHolder(view)
        }
    }

    fun bind(model: CalendarUIModel.SeparatorMonth) {
        monthHeader.text = model.month
        // GONE removes the day label from layout so the month text takes the space. The day text
        // is still assigned, so showing it again needs no rebind of text.
        dayHeader.visibility = if (!model.hideDay) View.VISIBLE else View.GONE
        dayHeader.text = model.day
    }
}
