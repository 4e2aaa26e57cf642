/*
 * Signs in with the current email and password, building a fresh request each time requestData
 * runs and passing the outcome through enqueueData.
 */
package mb.android.kits.ministryid.providers

import com.norrevex.fmskit.network.CallState
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.di.ConnectivityChecker
import mb.android.kits.ministryid.entities.PermissionsContainer
import mb.android.kits.ministryid.network.request.LoginWithCredentialsRequest
import mb.android.kits.ministryid.network.enqueueData

/**
 * Signs in to SCCRM with a username (or email) and password; Success carries the session.
 */
class LoginWithCredentialsProvider(
    private val connectivityChecker: ConnectivityChecker,
    var email: String,
    var password: String
) {

    /**
     * The callback gets Error when offline, otherwise Loading and then Success with the session or
     * Error.
     */
    fun requestData(callback: (state: CallState<PermissionsContainer>) -> Unit) =
        enqueueData(connectivityChecker, callback) {
            // Built inside the lambda, after the connectivity check, with email sent as the
            // request's username.
            MinistryIdApi.loginWithCredentials(LoginWithCredentialsRequest(email, password))
        }
}
