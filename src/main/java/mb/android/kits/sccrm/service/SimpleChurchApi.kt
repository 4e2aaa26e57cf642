/*
 * Declares the SCCRM endpoints as a Retrofit interface. Each method only builds an unexecuted
 * Call, which SimpleChurchService hands out or enqueues after filling in the stored session. The
 * sign-in calls (login, password reset, find, one-time code, the Unity token), the organization
 * and the admin note carry no session_id, because they run before or without a session. Most
 * answers are wrapped in SccrmResponse. The meta text, downloads, the mux responses, the Unity
 * login and self check-in are read as their own types.
 */
package mb.android.kits.sccrm.service

import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember
import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.Station
import mb.android.kits.sccrm.checkin.net.SelfCheckinRequest
import mb.android.kits.sccrm.checkin.net.SelfCheckinResponse
import mb.android.kits.sccrm.directory.CreateFamilyResult
import mb.android.kits.sccrm.directory.entities.AddPersonResult
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.directory.net.request.CreateAdminNoteRequest
import mb.android.kits.sccrm.directory.net.request.CreateFamilyRequest
import mb.android.kits.sccrm.directory.net.request.EditPersonRequest
import mb.android.kits.sccrm.directory.net.response.InTheseNotThoseResponse
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse
import mb.android.kits.sccrm.network.SccrmResponse
import mb.android.kits.sccrm.session.entities.User
import mb.android.kits.sccrm.signin.entities.MatchedFoundUser
import mb.android.kits.sccrm.signin.entities.Organization
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The SCCRM endpoints, relative to https://<sccrm domain>/. Calls of a signed-in user carry the
 * session as the session_id query parameter.
 */
internal interface SimpleChurchApi {

    /**
     * Sends nothing but the host, so it works before sign-in and right after a session is stored.
     */
    @GET("api/organization")
    fun getOrganization(): Call<SccrmResponse<Organization>>

    /**
     * Returns the person the session belongs to; getPersonByUid fetches any other person.
     */
    @GET("api/person")
    fun getPerson(@Query("session_id") sessionId: String): Call<SccrmResponse<GetPersonResult>>

    /**
     * Raw text: the caller needs the "data" object as a JSONObject.
     */
    @GET("api/meta")
    fun getMetaData(@Query("session_id") sessionId: String): Call<String>

    /**
     * The uid goes in the path, while the session still goes as a query parameter.
     */
    @GET("api/person/{uid}")
    fun getPersonByUid(@Path("uid") uid: Long, @Query("session_id") sessionId: String): Call<SccrmResponse<GetPersonResult>>

    /**
     * since is sent as given; SimpleChurchService documents it in seconds, with 0 meaning
     * everything.
     */
    @GET("api/mux/people_groups")
    fun muxPeopleGroups(@Query("session_id") sessionId: String, @Query("since") since: Long): Call<PeopleGroupsMuxResponse>

    /**
     * Multipart field gids: a JSON array of gids, e.g. "[3,7]".
     */
    @POST("api/mux/group_membership")
    fun joinPeopleGroups(
        @Query("session_id") sessionId: String,
        @Query("since") since: Long,
        @Body body: MultipartBody
    ): Call<PeopleGroupsMuxResponse.Data.GroupMembership>

    /**
     * Multipart fields in and notIn: JSON arrays of gids.
     */
    @POST("api/people/in_these_not_those")
    fun inTheseButNotThoseGroups(@Query("session_id") sessionId: String, @Body body: MultipartBody): Call<InTheseNotThoseResponse>

    /**
     * Any file of the host, e.g. upload/<subdomain>/profilePictures/<uid>_thumb.jpg.
     */
    @GET
    fun download(@Url url: String): Call<ResponseBody>

    /**
     * The only sign-in with a JSON body. The answer is not an SccrmResponse, and
     * SimpleChurchService stores its session itself.
     */
    @POST("api/login/unity")
    fun tokenForUnity(@Body request: SccrmLoginForUnityRequest): Call<SccrmLoginForUnityResponse>

    /**
     * The fields go as a form body, so the password never appears in the URL.
     */
    @FormUrlEncoded
    @POST("api/login")
    fun login(@Field("username") username: String, @Field("password") password: String): Call<SccrmResponse<User>>

    /**
     * The data is typed Any, so only whether the call succeeded is modelled, not its contents.
     */
    @FormUrlEncoded
    @POST("api/login/password_reset")
    fun passwordReset(@Field("username") username: String): Call<SccrmResponse<Any>>

    /**
     * Both fields are always sent. The lookup view model passes a trimmed email and the phone's
     * digits, and either may be empty.
     */
    @FormUrlEncoded
    @POST("api/login/find")
    fun findUserByContactMethod(@Field("email") email: String, @Field("phone") phone: String): Call<SccrmResponse<MatchedFoundUser>>

    /**
     * method is "sms" or "email".
     */
    @FormUrlEncoded
    @POST("api/login/otc/send")
    fun sendOtc(@Field("uid") uid: Int, @Field("method") method: String): Call<SccrmResponse<Any>>

    @FormUrlEncoded
    @POST("api/login/otc")
    fun loginWithOtc(@Field("uid") uid: Int, @Field("code") code: Int): Call<SccrmResponse<User>>

    /**
     * sessionId may be null. Retrofit leaves a null query parameter out of the URL, which is how a
     * sign-up without a session is sent.
     */
    @POST("api/person/add")
    fun addPerson(@Query("session_id") sessionId: String?, @Body request: AddPersonRequest): Call<SccrmResponse<AddPersonResult>>

    /**
     * Has no session_id parameter at all.
     */
    @POST("api/admin_note")
    fun createAdminNote(@Body request: CreateAdminNoteRequest): Call<SccrmResponse<Any>>

    /**
     * Unlike addPerson, the session here is not nullable and is always sent.
     */
    @POST("api/person/edit")
    fun editPerson(@Query("session_id") sessionId: String, @Body request: EditPersonRequest): Call<SccrmResponse<Any>>

    /**
     * The crop rectangle (coordX, coordY, width, height) is in the image's pixels.
     */
    @Multipart
    @POST("api/person/picture")
    fun uploadImage(
        @Query("session_id") sessionId: String,
        @Part("uid") uid: RequestBody,
        @Part("coordX") coordX: RequestBody,
        @Part("coordY") coordY: RequestBody,
        @Part("height") height: RequestBody,
        @Part("width") width: RequestBody,
        @Part image: MultipartBody.Part
    ): Call<SccrmResponse<Any>>

    @POST("api/family")
    fun createFamily(@Query("session_id") sessionId: String, @Body request: CreateFamilyRequest): Call<SccrmResponse<CreateFamilyResult>>

    /**
     * Multipart fields uid and gid.
     */
    @POST("api/person/action/add_to_group")
    fun personActionAddToGroup(@Query("session_id") sessionId: String, @Body body: RequestBody): Call<SccrmResponse<Any>>

    /**
     * Groups open to join come back as the same DataGroup entity the people_groups mux uses.
     */
    @GET("api/groups/finder")
    fun getGroupsToJoin(@Query("session_id") sessionId: String): Call<SccrmResponse<List<PeopleGroupsMuxResponse.Data.Groups.DataGroup>>>

    /**
     * Takes only the session; no station or person is sent.
     */
    @GET("api/checkin/stations")
    fun getStations(@Query("session_id") sessionId: String): Call<SccrmResponse<List<Station>>>

    @GET("api/checkin/family")
    fun getCheckinFamily(@Query("session_id") sessionId: String): Call<SccrmResponse<List<CheckinFamilyMember>>>

    /**
     * uid here is a String query value, unlike the Long path value of getPersonByUid.
     */
    @GET("api/checkin/groups")
    fun getGroupsForPerson(@Query("session_id") sessionId: String, @Query("uid") uid: String): Call<SccrmResponse<List<Group>>>

    @GET("api/checkin/groups/all")
    fun getAllGroups(@Query("session_id") sessionId: String): Call<SccrmResponse<List<Group>>>

    /**
     * Asks for the groups suggested for one person at one station; both ids go as String query
     * values.
     */
    @GET("api/checkin/groups/suggested")
    fun getSmartGroupsForPerson(
        @Query("session_id") sessionId: String,
        @Query("station_id") stationId: String,
        @Query("uid") uid: String
    ): Call<SccrmResponse<List<Group>>>

    /**
     * The self check-in answer is its own SelfCheckinResponse, not an SccrmResponse.
     */
    @POST("api/checkin/self")
    fun storeSelfCheckin(@Query("session_id") sessionId: String, @Body request: SelfCheckinRequest): Call<SelfCheckinResponse>

    /**
     * Returns the family members already checked in, with the same session as getCheckinFamily.
     */
    @GET("api/checkin/checked_in")
    fun getCheckedInFamily(@Query("session_id") sessionId: String): Call<SccrmResponse<List<CheckedInFamilyMember>>>
}
