package com.norrevex.genesisapp.api.giving

import com.norrevex.genesisapp.api.giving.forms.FormsTokenRequest
import com.norrevex.genesisapp.api.giving.forms.FormsTokenResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The giving API (on RetrofitInstances.giving): the Unity user's giving session, and the forms
 * token that session gives.
 */
interface GivingApi {
    @POST("login/unity")
    fun tokenForUnity(@Header("Authorization") unityToken: String): Call<GivingLoginResponse>

    @POST("forms/token")
    fun tokenForFms(@Body request: FormsTokenRequest): Call<FormsTokenResponse>

    @POST("logout")
    fun logout(@Header("Authorization") givingToken: String): Call<ResponseBody>
}
