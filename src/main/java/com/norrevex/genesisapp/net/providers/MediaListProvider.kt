/*
 * Requests the media channel of the configured organization through the ministry-one Retrofit
 * client and reports the outcome to one callback. requestData calls back with Loading
 * synchronously before it enqueues the call, so the caller sees Loading ahead of the result. The
 * asynchronous answer then gives Success with the channel built from the body's data object, or
 * Error.
 */
package com.norrevex.genesisapp.net.providers

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.MediaChannel
import com.norrevex.genesisapp.services.RetrofitInstances
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Fetches the church's sermon channel from the ministry-one API: Loading first, then one Success
 * or Error.
 */
class MediaListProvider {

    /**
     * The body arrives as a raw String, and onResponse parses it itself with JSONObject.
     */
    interface MediaApi {
        /**
         * {"success": true, "data": {"id", "title", "imageUrl", "items": [{"id", "title",
         * "description", "url", "shareUrl", "imageUrl", "date", "contentType"}]}}
         */
        @GET("media/{orgId}")
        fun getMedia(@Path("orgId") orgId: String): Call<String>
    }

    fun requestData(callback: (CallState<MediaChannel>) -> Unit) {
        callback(CallState.Loading)
        val orgId = Config.projectConfig.settings.app.organizationId
        RetrofitInstances.ministryOne.create(MediaApi::class.java).getMedia(orgId).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                // Each missing link yields null: no body, a non-2xx status or no data object.
                // Malformed JSON, whether thrown here or inside MediaChannel.fromJson, is caught
                // as JSONException and also becomes null, so each of these cases ends as Error.
                val channel = try {
                    response.body()?.takeIf { response.isSuccessful }
                        ?.let { JSONObject(it).optJSONObject("data") }
                        ?.let { MediaChannel.fromJson(it) }
                } catch (e: JSONException) {
                    null
                }
                callback(if (channel != null) CallState.Success(channel) else CallState.Error("Media not available for $orgId"))
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                // The call failed without a response; toString is the fallback when the throwable
                // has no localized message.
                callback(CallState.Error(t.localizedMessage ?: t.toString()))
            }
        })
    }
}
