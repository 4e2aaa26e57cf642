package com.norrevex.genesisapp.view_holders

import android.view.View
import android.widget.TextView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Appearance

/**
 * One check-in station row (layout checkin_station_cell). The row's colours come from
 * appearance alone, so lightTheme is not needed here.
 */
class StationViewHolder(val view: View, private val appearance: Appearance, lightTheme: Boolean) :
        GenesisViewHolder(view, appearance) {

    private val stationName: TextView = view.findViewById(R.id.stationName)

    init {
        stationName.setTextColor(appearance.primaryTextColor)
    }

    fun setName(name: String?) {
        stationName.text = name
    }
}
