/*
 * Declares the Ministry ID backend's endpoints and routes every call through one service that
 * initRetrofitDomain builds. MinistryIdApplication.init calls initRetrofitDomain("") first, and
 * any call made before that throws UninitializedPropertyAccessException from the lateinit service.
 * Each method returns a Call that has not run yet. The providers enqueue it through enqueueData or
 * enqueueSuccess, which read the envelope's success flag. The POST endpoints send their request
 * object as the body.
 */
package mb.android.kits.ministryid

import mb.android.kits.ministryid.entities.AddPersonResult
import mb.android.kits.ministryid.entities.MatchedFoundUser
import mb.android.kits.ministryid.entities.Organization
import mb.android.kits.ministryid.entities.PermissionsContainer
import mb.android.kits.ministryid.network.request.AddPersonRequest
import mb.android.kits.ministryid.network.request.CreateAdminNoteRequest
import mb.android.kits.ministryid.network.request.LinkAuth0UserRequest
import mb.android.kits.ministryid.network.request.LoginWithCredentialsRequest
import mb.android.kits.ministryid.network.request.LoginWithOTCRequest
import mb.android.kits.ministryid.network.request.PasswordResetRequest
import mb.android.kits.ministryid.network.request.SendOTCRequest
import mb.android.kits.ministryid.network.response.BaseResponse
import mb.android.kits.ministryid.network.response.BooleanBaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The Ministry ID endpoints, relative to https://<sccrm domain>/.
 */
internal interface MinistryIdService {

    @POST("api/v2/user/link_auth0_user")
    fun linkAuth0User(@Body request: LinkAuth0UserRequest): Call<BooleanBaseResponse>

    @POST("api/v2/user/login")
    fun loginWithCredentials(@Body request: LoginWithCredentialsRequest): Call<BaseResponse<PermissionsContainer>>

    @POST("api/v2/user/password_reset")
    fun passwordReset(@Body request: PasswordResetRequest): Call<BooleanBaseResponse>

    /**
     * Both query parameters are always sent, even when one is "", as MatchedFoundUserProvider may
     * pass.
     */
    @GET("api/v2/user/matched_users")
    fun matchedUsers(@Query("mail") mail: String, @Query("cell") cell: String): Call<BaseResponse<MatchedFoundUser>>

    @POST("api/v2/user/otc/send")
    fun sendOTC(@Body request: SendOTCRequest): Call<BooleanBaseResponse>

    @POST("api/v2/user/otc/login")
    fun loginWithOTC(@Body request: LoginWithOTCRequest): Call<BaseResponse<PermissionsContainer>>

    @POST("api/v2/user/add_person")
    fun addPerson(@Body request: AddPersonRequest): Call<BaseResponse<AddPersonResult>>

    @POST("api/v2/admin_note")
    fun createAdminNote(@Body request: CreateAdminNoteRequest): Call<BooleanBaseResponse>

    /**
     * This path has no v2 segment, unlike the user endpoints, and the organization arrives under
     * the envelope's data.
     */
    @GET("api/organization")
    fun getOrganization(): Call<BaseResponse<Organization>>
}

/**
 * The Ministry ID backend's calls. The Retrofit comes from the kit's graph and is rebuilt for the
 * church's host by initRetrofitDomain.
 */
object MinistryIdApi {

    /**
     * Marked volatile so that a service rebuilt on one thread by initRetrofitDomain is seen by
     * calls made from other threads.
     */
    @Volatile
    private lateinit var service: MinistryIdService

    /**
     * Points every call at https://<domain>/. A blank domain puts back the graph's Retrofit, whose
     * placeholder host names no church.
     */
    fun initRetrofitDomain(domain: String) {
        // newBuilder derives a copy with the new base URL and leaves the graph's Retrofit
        // unchanged.
        val retrofit = MinistryIdApplication.netComponent.retrofit()
        service = (if (domain.isBlank()) retrofit
        else retrofit.newBuilder().baseUrl("https://${domain.trim()}/").build())
            .create(MinistryIdService::class.java)
    }

    /**
     * Links the SCCRM session to the Ministry ID (Auth0) user whose access token is jwt.
     */
    fun linkAuth0User(session_id: String, jwt: String): Call<BooleanBaseResponse> =
        service.linkAuth0User(LinkAuth0UserRequest(session_id, jwt))

    /**
     * These internal wrappers pass their arguments unchanged to whichever service was built last.
     */
    internal fun loginWithCredentials(request: LoginWithCredentialsRequest) = service.loginWithCredentials(request)

    internal fun passwordReset(request: PasswordResetRequest) = service.passwordReset(request)

    /**
     * mail and cell are sent as given, so callers trim them first.
     */
    internal fun matchedUsers(mail: String, cell: String) = service.matchedUsers(mail, cell)

    internal fun sendOTC(request: SendOTCRequest) = service.sendOTC(request)

    internal fun loginWithOTC(request: LoginWithOTCRequest) = service.loginWithOTC(request)

    internal fun addPerson(request: AddPersonRequest) = service.addPerson(request)

    internal fun createAdminNote(request: CreateAdminNoteRequest) = service.createAdminNote(request)

    internal fun getOrganization() = service.getOrganization()
}
