package com.norrevex.genesisapp.orgSearch

import mb.android.kits.kmm.shared.config.network.BaseResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The ministry-one church search (on RetrofitInstances.ministryOne).
 */
interface OrgSearchApi {
    /** The live churches whose name or city contains search. */
    @GET("organizations")
    fun search(@Query("search") search: String): Call<BaseResponse<List<Organization>>>

    /** One church found, under the names of the config's settings.app. */
    data class Organization(
        val organizationId: String = "",
        val organizationName: String = "",
        val streetAddress: String = "",
        val city: String = "",
        val state: String = "",
        val zip: String = "",
        val description: String = "",
        val logoURL: String? = null
    )
}
