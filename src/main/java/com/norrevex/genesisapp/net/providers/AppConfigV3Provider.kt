package com.norrevex.genesisapp.net.providers

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.services.RetrofitInstances
import mb.android.kits.kmm.shared.config.ConfigHelper
import mb.android.kits.kmm.shared.config.ProjectConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Fetches the church's config (v3) by organization id and parses it with ConfigHelper. The raw
 * body is kept, since the app stores it and parses it again on later starts.
 */
class AppConfigV3Provider(private val orgId: String) {

    interface ConfigApi {
        @GET("v3/config/{orgId}")
        fun getConfig(@Path("orgId") orgId: String): Call<String>
    }

    fun requestData(callback: (CallState<ProjectConfig>) -> Unit) {
        callback(CallState.Loading)
        RetrofitInstances.ministryOne.create(ConfigApi::class.java).getConfig(orgId).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                val config = response.body()?.takeIf { response.isSuccessful }?.let { ConfigHelper().getConfig(it) }
                callback(if (config != null) CallState.Success(config) else CallState.Error("Config not available for $orgId"))
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                callback(CallState.Error(t.localizedMessage ?: t.toString()))
            }
        })
    }
}
