package mb.android.kits.sccrm.service

import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.network.SccrmResponse
import mb.android.kits.sccrm.signin.entities.Organization
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The SCCRM endpoints, relative to https://<sccrm domain>/.
 */
internal interface SimpleChurchApi {

    @GET("api/organization")
    fun getOrganization(): Call<SccrmResponse<Organization>>

    @GET("api/person")
    fun getPerson(@Query("session_id") sessionId: String): Call<SccrmResponse<GetPersonResult>>

    /**
     * Raw text: the caller needs the "data" object as a JSONObject.
     */
    @GET("api/meta")
    fun getMetaData(@Query("session_id") sessionId: String): Call<String>
}
