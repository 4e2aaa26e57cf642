package com.norrevex.fmskit

/**
 * Hands the kit the host app's current appearance (see FmsApplication.appearance()).
 */
interface FmsAppearanceHolder {
    fun getAppearance(): FmsAppearance
}
