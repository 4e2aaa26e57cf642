package mb.android.kits.ministryid.di

import android.net.ConnectivityManager

class ConnectivityChecker(private val connectivityManager: ConnectivityManager) {

    /**
     * True when the active network is connected; false with no active network.
     */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true
}
