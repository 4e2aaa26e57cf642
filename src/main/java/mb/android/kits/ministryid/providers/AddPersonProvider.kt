package mb.android.kits.ministryid.providers

import com.norrevex.fmskit.network.CallState
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.di.ConnectivityChecker
import mb.android.kits.ministryid.entities.AddPersonResult
import mb.android.kits.ministryid.network.request.AddPersonRequest
import mb.android.kits.ministryid.network.enqueueData

/**
 * Adds the person to the church's SCCRM (self sign-up); Success carries the new person's session.
 */
class AddPersonProvider(
    private val connectivityChecker: ConnectivityChecker,
    var request: AddPersonRequest
) {

    fun requestData(callback: (state: CallState<AddPersonResult>) -> Unit) =
        enqueueData(connectivityChecker, callback) { MinistryIdApi.addPerson(request) }
}
