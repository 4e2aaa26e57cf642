package mb.android.kits.sccrm.directory

import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.directory.net.request.CreateFamilyRequest
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.SccrmCallback
import mb.android.kits.sccrm.service.SimpleChurchService

/**
 * Creates a family for a signed-in person who has none, so others can be added to it.
 */
class CreateFamilyProvider(
    private val connectivityChecker: ConnectivityChecker,
    private val request: CreateFamilyRequest
) {

    fun requestData(callback: (state: CallState<CreateFamilyResult>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error(SccrmCallback.NOT_CONNECTED))
            return
        }
        callback(CallState.Loading)
        SimpleChurchService.createFamily(request).enqueue(SccrmCallback(callback))
    }
}
