package mb.android.kits.ministryid.providers

import com.norrevex.fmskit.network.CallState
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.di.ConnectivityChecker
import mb.android.kits.ministryid.network.request.PasswordResetRequest
import mb.android.kits.ministryid.network.enqueueSuccess

/**
 * Asks SCCRM to email a new password to the person with this username (or email).
 */
class PasswordResetProvider(
    private val connectivityChecker: ConnectivityChecker,
    private val username: String
) {

    fun requestData(callback: (state: CallState<Boolean>) -> Unit) =
        enqueueSuccess(connectivityChecker, callback) {
            MinistryIdApi.passwordReset(PasswordResetRequest(username))
        }
}
