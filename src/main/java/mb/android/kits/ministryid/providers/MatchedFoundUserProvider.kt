package mb.android.kits.ministryid.providers

import com.norrevex.fmskit.network.CallState
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.di.ConnectivityChecker
import mb.android.kits.ministryid.entities.MatchedFoundUser
import mb.android.kits.ministryid.network.enqueueData

/**
 * Looks up the SCCRM people whose email or cell phone matches; either may be "".
 */
class MatchedFoundUserProvider(
    private val connectivityChecker: ConnectivityChecker,
    private val email: String,
    private val phone: String
) {

    fun requestData(callback: (state: CallState<MatchedFoundUser>) -> Unit) =
        enqueueData(connectivityChecker, callback) { MinistryIdApi.matchedUsers(email, phone) }
}
