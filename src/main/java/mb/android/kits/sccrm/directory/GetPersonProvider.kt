/*
 * Loads the signed-in person with the stored session id and reports each step to the callback as a
 * CallState. Offline gives an Error at once; otherwise it reports Loading, then Success or Error.
 * The person is saved to shared preferences before Success is reported, where DataBaseDatasource
 * later reads its groups.
 */
package mb.android.kits.sccrm.directory

import mb.android.kits.sccrm.SimpleChurchApplication
import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.SccrmResponse
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.utils.SharedPreferencesUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fetches the person of the stored SCCRM session and stores it for SharedPreferencesUtil readers.
 * Without a session the backend refuses, which is reported as an Error.
 */
class GetPersonProvider(private val connectivityChecker: ConnectivityChecker) {

    fun requestData(callback: (state: CallState<GetPersonResult>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error("Not connected to data"))
            return
        }
        callback(CallState.Loading)
        val sessionId = SccrmSettings.load(SimpleChurchApplication.application).sessionID ?: ""
        SimpleChurchService.getPerson(sessionId).enqueue(object : Callback<SccrmResponse<GetPersonResult>> {
            override fun onFailure(call: Call<SccrmResponse<GetPersonResult>>, t: Throwable) {
                // Covers a network or conversion failure; the error text is the throwable's
                // localized message, or its string form when that is null.
                callback(CallState.Error(t.localizedMessage ?: t.toString()))
            }

            override fun onResponse(
                call: Call<SccrmResponse<GetPersonResult>>,
                response: Response<SccrmResponse<GetPersonResult>>
            ) {
                val person = response.body()?.data
                // An HTTP error status and a body without data both end in the same Error, and
                // nothing is stored.
                if (!response.isSuccessful || person == null) {
                    callback(CallState.Error("Error with data"))
                    return
                }
                // Saved before Success, so a caller reacting to Success already finds this person
                // in the preferences.
                SharedPreferencesUtil.saveToSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), person)
                callback(CallState.Success(person))
            }
        })
    }
}
