package com.norrevex.genesisapp.messages

import com.google.gson.JsonElement
import com.norrevex.genesisapp.messages.models.http.request.RegisterFirebaseTokenRequest
import mb.android.kits.kmm.shared.config.network.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The ministry-one messages API (MinistryOneService.messagesApi, on RetrofitInstances.ministryOne).
 */
interface MessagesApi {
    @POST("messages/devices")
    fun registerDevice(@Body request: RegisterFirebaseTokenRequest): Call<BaseResponse<JsonElement>>

    /**
     * The organization's messages created or changed at or after since (ISO-8601, UTC).
     */
    @GET("messages")
    fun getMessages(
        @Query("organizationId") organizationId: String,
        @Query("since") since: String
    ): Call<BaseResponse<List<MessageResponse>>>
}
