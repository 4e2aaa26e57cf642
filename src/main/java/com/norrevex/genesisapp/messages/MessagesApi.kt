package com.norrevex.genesisapp.messages

import com.google.gson.JsonElement
import com.norrevex.genesisapp.messages.models.http.request.RegisterFirebaseTokenRequest
import mb.android.kits.kmm.shared.config.network.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The ministry-one messages API (MinistryOneService.messagesApi, on RetrofitInstances.ministryOne).
 */
interface MessagesApi {
    @POST("messages/devices")
    fun registerDevice(@Body request: RegisterFirebaseTokenRequest): Call<BaseResponse<JsonElement>>
}
