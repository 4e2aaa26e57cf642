/*
 * ViewHolder for the calendar's error row. create inflates the calendar_error layout unattached,
 * so the RecyclerView can add it itself.
 */
package com.norrevex.genesisapp.calendar.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R

/**
 * The row of a CalendarUIModel.Error; the layout is empty.
 */
class Error(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup): Error =
            Error(LayoutInflater.from(parent.context).inflate(R.layout.calendar_error, parent, false))
    }
}
