/*
 * Wraps one GET of the family's check-ins in CallState steps: Error at once when offline,
 * otherwise Loading and then the call's outcome as SccrmCallback maps it.
 */
package mb.android.kits.sccrm.checkin.net

import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.checkin.CheckedinManager
import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.SccrmCallback
import mb.android.kits.sccrm.service.SimpleChurchService

/**
 * Fetches the signed-in family's current check-ins and stores them in CheckedinManager, which
 * screens fall back on when offline.
 */
class CheckedInFamilyProvider(private val connectivityChecker: ConnectivityChecker) {

    fun requestData(callback: (state: CallState<List<CheckedInFamilyMember>>) -> Unit) {
        // No request is made here, and the check-ins stored from an earlier fetch stay in
        // CheckedinManager.
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error(SccrmCallback.NOT_CONNECTED))
            return
        }
        callback(CallState.Loading)
        SimpleChurchService.getCheckedInFamily().enqueue(SccrmCallback {
            // Saved before the callback runs, so a callback that reads CheckedinManager, as
            // StationCheckInViewModel does, sees the new list; an error leaves the old one in
            // place.
            if (it is CallState.Success) CheckedinManager.saveCheckins(it.data)
            callback(it)
        })
    }
}
