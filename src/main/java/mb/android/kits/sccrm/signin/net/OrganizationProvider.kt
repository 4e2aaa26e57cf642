/*
 * Fetches the organization once per requestData and reports it through CallState: Error when
 * offline, otherwise Loading followed by Error or Success. When saveOrganization is set, a fetched
 * organization is written to shared preferences and SccrmSettings before Success is reported, so a
 * caller reacting to Success reads the stored values.
 */
package mb.android.kits.sccrm.signin.net

import mb.android.kits.sccrm.SimpleChurchApplication
import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.SccrmResponse
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.signin.entities.Organization
import mb.android.kits.sccrm.utils.SharedPreferencesUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fetches the church's organization. With saveOrganization, a fetched organization is stored for
 * SharedPreferencesUtil readers and its directory group becomes SccrmSettings.directoryID.
 */
class OrganizationProvider(
    private val connectivityChecker: ConnectivityChecker,
    private val saveOrganization: Boolean
) {

    fun requestData(callback: (state: CallState<Organization>) -> Unit) {
        // Offline gives an Error with no Loading first; SignInSession counts it as an answer like
        // any other.
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error("Not connected to data"))
            return
        }
        callback(CallState.Loading)
        SimpleChurchService.getOrganization().enqueue(object : Callback<SccrmResponse<Organization>> {
            override fun onFailure(call: Call<SccrmResponse<Organization>>, t: Throwable) {
                // Network or parse failures report the throwable's localized message, or its text
                // when it has none.
                callback(CallState.Error(t.localizedMessage ?: t.toString()))
            }

            override fun onResponse(
                call: Call<SccrmResponse<Organization>>,
                response: Response<SccrmResponse<Organization>>
            ) {
                val organization = response.body()?.data
                // A 2xx answer without data is treated the same as an HTTP error.
                if (!response.isSuccessful || organization == null) {
                    callback(CallState.Error("Error with data"))
                    return
                }
                if (saveOrganization) {
                    SharedPreferencesUtil.saveToSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), organization)
                    // Loaded here, not before the request, so values saved meanwhile are kept.
                    val settings = SccrmSettings.load(SimpleChurchApplication.application)
                    // Only the directory gid goes into SccrmSettings; the whole organization is
                    // already in shared preferences.
                    settings.directoryID = organization.directory.gid
                    settings.save(SimpleChurchApplication.application)
                }
                callback(CallState.Success(organization))
            }
        })
    }
}
