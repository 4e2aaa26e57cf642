/*
 * Declares the feature-flag fetch for one organization as a Retrofit Call, which the caller must
 * enqueue or execute.
 */
package com.norrevex.genesisapp.api

import com.norrevex.genesisapp.models.streaming.FlagResponse
import mb.android.kits.kmm.shared.config.network.BaseResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The ministry-one API's feature-flag call (on RetrofitInstances.ministryOne).
 */
interface StreamingApi {
    /**
     * orgId fills the path segment, and the body type allows null.
     */
    @GET("features/{orgId}")
    fun getFeatureFlagsWithOrgId(@Path("orgId") orgId: String): Call<BaseResponse<FlagResponse>?>
}
