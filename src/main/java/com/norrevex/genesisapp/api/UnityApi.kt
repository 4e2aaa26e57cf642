/*
 * Declares logout from Unity as a Retrofit Call, with the token sent as the Authorization header.
 */
package com.norrevex.genesisapp.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The Unity account API (on RetrofitInstances.unity).
 */
interface UnityApi {
    @POST("api/logout")
    fun logout(@Header("Authorization") unityToken: String): Call<ResponseBody>
}
