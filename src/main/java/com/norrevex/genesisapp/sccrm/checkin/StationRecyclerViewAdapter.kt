/*
 * Lists check-in stations by name and reports a tapped station to
 * CheckInStationsActivity.onStationClicked.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.view_holders.StationViewHolder

import mb.android.kits.sccrm.checkin.entities.Station

class StationRecyclerViewAdapter(context: Context, parentActivity: CheckInStationsActivity) :
    RecyclerView.Adapter<StationViewHolder>() {
    /**
     * Starts empty, so getItemCount returns zero until setStations is called.
     */
    private var stations: List<Station> = ArrayList()
    private val activity = parentActivity

    /**
     * Keeps the given list reference without copying it and redraws every row. An empty list shows
     * no rows.
     */
    fun setStations(stations: List<Station>) {
        this.stations = stations
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        val useLight = Config.appearance.isLightTheme
        val view = LayoutInflater.from(parent.context).inflate(R.layout.checkin_station_cell, parent, false)
        return StationViewHolder(
            view,
            Config.appearance,
            useLight
        )
    }

    /**
     * The station is read from the list when the tap happens, using the position captured when the
     * row was bound.
     */
    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        holder.setName(this.stations[position].stationName)
        holder.view.setOnClickListener {
            this.activity.onStationClicked(stations[position])
        }
    }

    override fun getItemCount(): Int {
        return this.stations.size
    }
}
