package mb.android.kits.sccrm.service

import javax.inject.Inject
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.network.SccrmResponse
import mb.android.kits.sccrm.signin.entities.Organization
import retrofit2.Call
import retrofit2.Retrofit

/**
 * The SCCRM backend's calls. The Retrofit comes from the kit's graph (SimpleChurchApplication.init)
 * and is replaced whenever SimpleChurchApplication.newHostDomain changes the host.
 */
object SimpleChurchService {

    @Volatile
    private lateinit var api: SimpleChurchApi

    @Inject
    fun setRetrofit(retrofit: Retrofit) {
        api = retrofit.create(SimpleChurchApi::class.java)
    }

    fun getOrganization(): Call<SccrmResponse<Organization>> = api.getOrganization()

    fun getPerson(sessionId: String): Call<SccrmResponse<GetPersonResult>> = api.getPerson(sessionId)

    fun getMetaData(sessionId: String): Call<String> = api.getMetaData(sessionId)
}
