/*
 * Requests one person by uid. When offline it reports an Error at once; otherwise it reports
 * Loading, then whatever SccrmCallback makes of the response.
 */
package mb.android.kits.sccrm.directory

import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.SccrmCallback
import mb.android.kits.sccrm.service.SimpleChurchService

/**
 * Fetches the directory details of the person uid, as the signed-in user may see them.
 */
class GetPersonByUidProvider(private val connectivityChecker: ConnectivityChecker, private val uid: Long) {

    fun requestData(callback: (state: CallState<GetPersonResult>) -> Unit) {
        // Returning here skips Loading, so an offline caller sees only the Error.
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error(SccrmCallback.NOT_CONNECTED))
            return
        }
        callback(CallState.Loading)
        SimpleChurchService.getPersonByUid(uid).enqueue(SccrmCallback(callback))
    }
}
