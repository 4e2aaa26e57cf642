/*
 * Fetches the meta as raw text and reduces it to its data object, reporting Loading and then Error
 * or Success.
 */
package mb.android.kits.sccrm.session

import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.service.SimpleChurchService
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fetches the session's meta (permissions, display terms); Success carries the response's "data"
 * object, the JSONObject SccrmSettings.setUserMeta takes.
 */
class GetMetaDataProvider(private val sessionId: String) {

    fun requestData(callback: (state: CallState<JSONObject>) -> Unit) {
        // Loading is reported before the call is queued, and there is no connectivity check first.
        callback(CallState.Loading)
        SimpleChurchService.getMetaData(sessionId).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                callback(CallState.Error(t.localizedMessage ?: t.toString()))
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val meta = response.body()?.let {
                    try {
                        // Text that does not parse becomes null. A missing or non-object data
                        // field also becomes null, through optJSONObject.
                        JSONObject(it).optJSONObject("data")
                    } catch (e: JSONException) {
                        null
                    }
                }
                // A data object inside a non-2xx answer is still reported as an Error.
                if (!response.isSuccessful || meta == null) {
                    callback(CallState.Error("Error with data"))
                    return
                }
                callback(CallState.Success(meta))
            }
        })
    }
}
