package mb.android.kits.sccrm.network

import com.norrevex.fmskit.network.CallState
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands an SCCRM call's outcome to a CallState callback: Success with the envelope's data, or
 * Error. A refused session (HTTP 401 or 403) gives the message UNAUTHORIZED, so callers can tell
 * an authentication failure from other errors.
 */
internal class SccrmCallback<T : Any>(private val callback: (state: CallState<T>) -> Unit) :
    Callback<SccrmResponse<T>> {

    override fun onFailure(call: Call<SccrmResponse<T>>, t: Throwable) {
        callback(CallState.Error(t.localizedMessage ?: t.toString()))
    }

    override fun onResponse(call: Call<SccrmResponse<T>>, response: Response<SccrmResponse<T>>) {
        val data = response.body()?.data
        callback(
            when {
                isAuthFailure(response) -> CallState.Error(UNAUTHORIZED)
                !response.isSuccessful || response.body()?.success != true || data == null -> CallState.Error(ERROR_WITH_DATA)
                else -> CallState.Success(data)
            }
        )
    }

    companion object {
        const val NOT_CONNECTED = "Not connected to data"
        const val UNAUTHORIZED = "Unauthorized"
        const val ERROR_WITH_DATA = "Error with data"

        fun isAuthFailure(response: Response<*>) = response.code() == 401 || response.code() == 403
    }
}

/**
 * Like SccrmCallback, for calls whose only answer is the envelope's success: Success(true).
 */
internal class SccrmSuccessCallback(private val callback: (state: CallState<Boolean>) -> Unit) :
    Callback<SccrmResponse<Any>> {

    override fun onFailure(call: Call<SccrmResponse<Any>>, t: Throwable) {
        callback(CallState.Error(t.localizedMessage ?: t.toString()))
    }

    override fun onResponse(call: Call<SccrmResponse<Any>>, response: Response<SccrmResponse<Any>>) {
        callback(
            when {
                SccrmCallback.isAuthFailure(response) -> CallState.Error(SccrmCallback.UNAUTHORIZED)
                !response.isSuccessful || response.body()?.success != true -> CallState.Error(SccrmCallback.ERROR_WITH_DATA)
                else -> CallState.Success(true)
            }
        )
    }
}
