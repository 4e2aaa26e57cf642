/*
 * Holds a location as coordinates and an address. When both coordinates are 0.0, they are looked
 * up from the address through MapHelper. If that lookup returns null, lat and lon stay 0.0 and
 * hasCoordinates is false.
 */
package com.norrevex.genesisapp.people.map

import android.content.Context
import android.util.Log

import com.google.android.gms.maps.model.LatLng

class LatAndLon(val context: Context, lat: Double, lon: Double, val address: String) {
    var lat: Double = lat
    var lon: Double = lon

    val latLng: LatLng?
    var hasCoordinates = false

    init {
        if (lat == 0.0 && lon == 0.0) {
            latLng = MapHelper.getLocationFromAddress(context, address)
            this.lat = latLng?.latitude ?: 0.0
            this.lon = latLng?.longitude ?: 0.0
        } else {
            Log.d("LatAndLon2", " zero")
            latLng = LatLng(lat, lon)
        }
        hasCoordinates = latLng != null
    }
}
