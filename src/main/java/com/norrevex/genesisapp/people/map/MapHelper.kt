package com.norrevex.genesisapp.people.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Geocoder
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import java.io.IOException

object MapHelper {

    /**
     * Draws a drawable at its intrinsic size into a bitmap for a map marker, tinted with
     * tintColor when one is given. Null when the drawable cannot be loaded.
     */
    fun bitmapDescriptorFromVector(context: Context, @DrawableRes vectorResId: Int, tintColor: Int?): BitmapDescriptor? {
        val drawable = ContextCompat.getDrawable(context, vectorResId)?.mutate() ?: return null
        tintColor?.let { drawable.setTint(it) }
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Geocodes an address to its first match. Null when nothing matches or the geocoder is not
     * reachable.
     */
    fun getLocationFromAddress(context: Context, address: String): LatLng? {
        return try {
            Geocoder(context).getFromLocationName(address, 1)
                ?.firstOrNull()
                ?.let { LatLng(it.latitude, it.longitude) }
        } catch (e: IOException) {
            null
        }
    }
}
