package mb.android.kits.ministryid.providers

import com.norrevex.fmskit.network.CallState
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.di.ConnectivityChecker
import mb.android.kits.ministryid.entities.PermissionsContainer
import mb.android.kits.ministryid.network.request.LoginWithOTCRequest
import mb.android.kits.ministryid.network.enqueueData

/**
 * Signs in to SCCRM with the one-time code sent to the person; Success carries the session.
 */
class LoginWithOTCProvider(
    private val connectivityChecker: ConnectivityChecker,
    var request: LoginWithOTCRequest
) {

    fun requestData(callback: (state: CallState<PermissionsContainer>) -> Unit) =
        enqueueData(connectivityChecker, callback) { MinistryIdApi.loginWithOTC(request) }
}
