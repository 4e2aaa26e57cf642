/*
 * Declares account deletion as a suspend Retrofit call that returns the raw Response.
 */
package com.norrevex.genesisapp.api

import com.norrevex.genesisapp.profile.DeleteAccountRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The ministry-one API's account calls (on RetrofitInstances.ministryOne).
 */
interface AccountApi {
    /**
     * A non-2xx status comes back inside the Response rather than as an exception.
     */
    @POST("account/delete")
    suspend fun deleteAccount(@Body request: DeleteAccountRequest): Response<ResponseBody>
}
