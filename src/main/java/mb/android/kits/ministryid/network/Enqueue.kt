/*
 * Turns a Retrofit Call into CallState callbacks for the providers: a connectivity check, then
 * Loading, then exactly one Success or Error. The two helpers share this flow. They differ only in
 * whether the envelope must carry data.
 */
package mb.android.kits.ministryid.network

import com.norrevex.fmskit.network.CallState
import mb.android.kits.ministryid.di.ConnectivityChecker
import mb.android.kits.ministryid.network.response.BaseResponse
import mb.android.kits.ministryid.network.response.BooleanBaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The providers' common run: Error without a connection, otherwise Loading and then Success with
 * the envelope's data, or Error when the call fails or answers without success or data.
 */
internal fun <T : Any> enqueueData(
    connectivityChecker: ConnectivityChecker,
    callback: (state: CallState<T>) -> Unit,
    call: () -> Call<BaseResponse<T>>
) {
    // The check runs before the call lambda, so when offline no request is built and Loading is
    // never reported.
    if (!connectivityChecker.isConnected()) {
        callback(CallState.Error("Not connected to data"))
        return
    }
    // Loading is reported on the caller's thread before enqueue, and later states arrive on
    // Retrofit's callback executor, which is the main thread on Android.
    callback(CallState.Loading)
    call().enqueue(object : Callback<BaseResponse<T>> {
        override fun onFailure(call: Call<BaseResponse<T>>, t: Throwable) {
            // localizedMessage can be null, and toString then still gives at least the exception's
            // class name.
            callback(CallState.Error(t.localizedMessage ?: t.toString()))
        }

        override fun onResponse(call: Call<BaseResponse<T>>, response: Response<BaseResponse<T>>) {
            val data = response.body()?.data
            // An HTTP error, {"success": false} or {"success": true, "data": null} all end as
            // "Error with data".
            if (!response.isSuccessful || response.body()?.success != true || data == null) {
                callback(CallState.Error("Error with data"))
                return
            }
            // data is non-null here, which matches the T : Any bound.
            callback(CallState.Success(data))
        }
    })
}

/**
 * As enqueueData, for calls that answer only {"success": ...}: Success(true) when it is true.
 */
internal fun enqueueSuccess(
    connectivityChecker: ConnectivityChecker,
    callback: (state: CallState<Boolean>) -> Unit,
    call: () -> Call<BooleanBaseResponse>
) {
    if (!connectivityChecker.isConnected()) {
        callback(CallState.Error("Not connected to data"))
        return
    }
    callback(CallState.Loading)
    call().enqueue(object : Callback<BooleanBaseResponse> {
        override fun onFailure(call: Call<BooleanBaseResponse>, t: Throwable) {
            callback(CallState.Error(t.localizedMessage ?: t.toString()))
        }

        override fun onResponse(call: Call<BooleanBaseResponse>, response: Response<BooleanBaseResponse>) {
            // Only the flag is checked, so Success always carries true and a false answer arrives
            // as Error.
            if (!response.isSuccessful || response.body()?.success != true) {
                callback(CallState.Error("Error with data"))
                return
            }
            callback(CallState.Success(true))
        }
    })
}
