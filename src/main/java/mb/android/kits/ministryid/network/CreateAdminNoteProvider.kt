/*
 * Sends an admin note through enqueueSuccess: Error when offline, otherwise Loading and then
 * Success(true) or Error.
 */
package mb.android.kits.ministryid.network

import com.norrevex.fmskit.network.CallState
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.di.ConnectivityChecker
import mb.android.kits.ministryid.network.request.CreateAdminNoteRequest

/**
 * Leaves a note for the church's administrators.
 */
class CreateAdminNoteProvider(
    private val connectivityChecker: ConnectivityChecker,
    private val request: CreateAdminNoteRequest
) {

    /**
     * request is read when the lambda builds the call, so changes to subject or message made
     * before requestData are sent.
     */
    fun requestData(callback: (state: CallState<Boolean>) -> Unit) =
        enqueueSuccess(connectivityChecker, callback) { MinistryIdApi.createAdminNote(request) }
}
