package com.norrevex.genesisapp.utils

import android.os.Build

/**
 * "Manufacturer Model" with a capital first letter: "samsung" and "SM-G991B" give
 * "Samsung SM-G991B". A model that already starts with the manufacturer is used alone, so
 * "HTC" and "HTC One" give "HTC One". Null when the build reports no model.
 */
fun getDeviceName(): String? {
    val model = Build.MODEL
    if (model.isNullOrBlank()) return null
    val manufacturer = Build.MANUFACTURER.orEmpty()
    val name = if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model"
    return name.trim().replaceFirstChar { it.uppercaseChar() }
}
