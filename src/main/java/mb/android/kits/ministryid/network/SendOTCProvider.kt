package mb.android.kits.ministryid.network

import com.norrevex.fmskit.network.CallState
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.di.ConnectivityChecker
import mb.android.kits.ministryid.network.request.SendOTCRequest

/**
 * Asks the backend to send a one-time code to the person sendOTCRequest names, by the method it
 * names.
 */
class SendOTCProvider(
    private val connectivityChecker: ConnectivityChecker,
    var sendOTCRequest: SendOTCRequest
) {

    fun requestData(callback: (state: CallState<Boolean>) -> Unit) =
        enqueueSuccess(connectivityChecker, callback) { MinistryIdApi.sendOTC(sendOTCRequest) }
}
