/*
 * Exposes the SCCRM calls to the rest of the kit as one shared object. setRetrofit builds the
 * SimpleChurchApi proxy, and each method forwards to it, reading the stored session at call time
 * for the calls of a signed-in user. Most methods return the Call for the caller to enqueue.
 * getProfileBitmap and tokenForUnityEnqueue enqueue it themselves and turn the answer into a
 * Bitmap or a stored session. setRetrofit must have run before any call, since api is a lateinit
 * property.
 */
package mb.android.kits.sccrm.service

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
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
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.session.entities.User
import mb.android.kits.sccrm.signin.SignInSession
import mb.android.kits.sccrm.signin.entities.MatchedFoundUser
import mb.android.kits.sccrm.signin.entities.Organization
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * The SCCRM backend's calls. The Retrofit comes from the kit's graph (SimpleChurchApplication.init)
 * and is replaced whenever SimpleChurchApplication.newHostDomain changes the host. Calls of the
 * signed-in user send the stored SccrmSettings session.
 */
object SimpleChurchService {

    /**
     * Volatile so that a proxy set after a host change is seen by every thread that builds calls.
     * Reading it before setRetrofit throws UninitializedPropertyAccessException.
     */
    @Volatile
    private lateinit var api: SimpleChurchApi

    /**
     * Called by the injector for each Retrofit. Building a new proxy points later calls at that
     * Retrofit's base URL, while Calls already built keep the old one.
     */
    @Inject
    fun setRetrofit(retrofit: Retrofit) {
        api = retrofit.create(SimpleChurchApi::class.java)
    }

    /**
     * Read from SccrmSettings on each call, not cached, so a session stored at sign-in or dropped
     * at logout applies to the next call. With no session it gives an empty string.
     */
    private fun sessionId(): String = SccrmSettings.load(SimpleChurchApplication.application).sessionID ?: ""

    /**
     * Turns a value into a text/plain multipart part through toString, so coordX 120 is sent as
     * the text 120.
     */
    private fun text(value: Any): RequestBody = value.toString().toRequestBody("text/plain".toMediaType())

    fun getOrganization(): Call<SccrmResponse<Organization>> = api.getOrganization()

    /**
     * Takes the session as an argument instead of the stored one, for callers that hold a session
     * of their own.
     */
    fun getPerson(sessionId: String): Call<SccrmResponse<GetPersonResult>> = api.getPerson(sessionId)

    /**
     * Like getPerson, it takes an explicit session; GetMetaDataProvider passes the session it was
     * built with.
     */
    fun getMetaData(sessionId: String): Call<String> = api.getMetaData(sessionId)

    fun getPersonByUid(uid: Long): Call<SccrmResponse<GetPersonResult>> = api.getPersonByUid(uid, sessionId())

    /**
     * lastSuccessfulSync is in seconds; 0 asks for everything.
     */
    fun muxPeopleGroups(lastSuccessfulSync: Long): Call<PeopleGroupsMuxResponse> =
        api.muxPeopleGroups(sessionId(), lastSuccessfulSync)

    /**
     * The service takes body before since, but the api takes since before body. The arguments are
     * passed by position, so keep the two orders matched.
     */
    fun joinPeopleGroups(body: MultipartBody, since: Long): Call<PeopleGroupsMuxResponse.Data.GroupMembership> =
        api.joinPeopleGroups(sessionId(), since, body)

    fun inTheseButNotThoseGroups(body: MultipartBody): Call<InTheseNotThoseResponse> =
        api.inTheseButNotThoseGroups(sessionId(), body)

    /**
     * Loads the thumbnail of personId's profile picture from the church's uploads (subDomain is
     * the church's SCCRM subdomain); syncTime is sent as the query, so pictures changed since are
     * fetched anew. The callback gets null when there is no picture.
     */
    fun getProfileBitmap(personId: Int, subDomain: String, syncTime: Long = System.currentTimeMillis(), callback: (Bitmap?) -> Unit) {
        // The relative path resolves against the current host. With personId 42, subDomain grace
        // and syncTime 5, it asks for upload/grace/profilePictures/42_thumb.jpg?5. The default
        // time in milliseconds makes each call a new URL.
        api.download("upload/$subDomain/profilePictures/${personId}_thumb.jpg?$syncTime").enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // A network failure gives null, the same as a missing picture, so callers cannot
                // tell the two apart.
                callback(null)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // A non-2xx answer, a missing body, or bytes BitmapFactory cannot decode all give
                // null; use closes the stream after decoding.
                callback(if (response.isSuccessful) response.body()?.byteStream()?.use { BitmapFactory.decodeStream(it) } else null)
            }
        })
    }

    /**
     * Exchanges a Unity session token for an SCCRM session, which becomes the stored session
     * before callback hears of the answer.
     */
    fun tokenForUnityEnqueue(unityToken: String, callback: Callback<SccrmLoginForUnityResponse>) {
        // Wraps the caller's callback so the session is stored before the caller hears of the
        // answer.
        api.tokenForUnity(SccrmLoginForUnityRequest(unityToken)).enqueue(object : Callback<SccrmLoginForUnityResponse> {
            override fun onFailure(call: Call<SccrmLoginForUnityResponse>, t: Throwable) {
                // Failures pass through unchanged, and nothing is stored.
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<SccrmLoginForUnityResponse>, response: Response<SccrmLoginForUnityResponse>) {
                // A session is stored only for a 2xx answer whose body has a true success flag and
                // non-null data. Any other answer reaches the caller without touching the stored
                // session.
                response.body()?.takeIf { response.isSuccessful && it.success }?.data?.let {
                    // SignInSession.enqueue makes this the stored session and queues the workers
                    // for meta, organization and person.
                    SignInSession.enqueue(User(uid = it.uid, session_id = it.sessionId, org_name = it.orgName, loggedIn = true))
                }
                // Runs after the store, so the caller can read the new session at once.
                callback.onResponse(call, response)
            }
        })
    }

    /**
     * Sends no session, because this call creates one; SigninWithCredentialsViewModel hands the
     * returned user to SignInSession.
     */
    fun login(username: String, password: String): Call<SccrmResponse<User>> = api.login(username, password)

    fun passwordReset(username: String): Call<SccrmResponse<Any>> = api.passwordReset(username)

    fun findUserByContactMethod(email: String, phone: String): Call<SccrmResponse<MatchedFoundUser>> =
        api.findUserByContactMethod(email, phone)

    fun sendOtc(uid: Int, method: String): Call<SccrmResponse<Any>> = api.sendOtc(uid, method)

    fun loginWithOtc(uid: Int, code: Int): Call<SccrmResponse<User>> = api.loginWithOtc(uid, code)

    /**
     * Sent with the session when someone is signed in (adding a family member), without one when
     * someone signs up.
     */
    fun addPerson(request: AddPersonRequest): Call<SccrmResponse<AddPersonResult>> =
        api.addPerson(sessionId().ifEmpty { null }, request)

    fun createAdminNote(request: CreateAdminNoteRequest): Call<SccrmResponse<Any>> = api.createAdminNote(request)

    fun editPerson(request: EditPersonRequest): Call<SccrmResponse<Any>> = api.editPerson(sessionId(), request)

    /**
     * Each crop number goes as a text part. The file goes as the image part under its own name,
     * labelled image/jpeg whatever its content.
     */
    fun uploadImage(file: File, coordX: Int, coordY: Int, height: Int, width: Int, uid: String): Call<SccrmResponse<Any>> =
        api.uploadImage(
            sessionId(), text(uid), text(coordX), text(coordY), text(height), text(width),
            MultipartBody.Part.createFormData("image", file.name, file.asRequestBody("image/jpeg".toMediaType()))
        )

    fun createFamily(request: CreateFamilyRequest): Call<SccrmResponse<CreateFamilyResult>> = api.createFamily(sessionId(), request)

    /**
     * The caller builds the uid and gid body; only the session is added here.
     */
    fun personActionAddToGroup(body: RequestBody): Call<SccrmResponse<Any>> = api.personActionAddToGroup(sessionId(), body)

    fun getGroupsToJoin(): Call<SccrmResponse<List<PeopleGroupsMuxResponse.Data.Groups.DataGroup>>> = api.getGroupsToJoin(sessionId())

    /**
     * This and the check-in calls below all take the stored session, read at call time.
     */
    fun getStations(): Call<SccrmResponse<List<Station>>> = api.getStations(sessionId())

    fun getCheckinFamily(): Call<SccrmResponse<List<CheckinFamilyMember>>> = api.getCheckinFamily(sessionId())

    fun getGroupsForPerson(uid: String): Call<SccrmResponse<List<Group>>> = api.getGroupsForPerson(sessionId(), uid)

    fun getAllGroups(): Call<SccrmResponse<List<Group>>> = api.getAllGroups(sessionId())

    fun getSmartGroupsForPerson(stationId: String, uid: String): Call<SccrmResponse<List<Group>>> =
        api.getSmartGroupsForPerson(sessionId(), stationId, uid)

    fun storeSelfCheckin(request: SelfCheckinRequest): Call<SelfCheckinResponse> = api.storeSelfCheckin(sessionId(), request)

    fun getCheckedInFamily(): Call<SccrmResponse<List<CheckedInFamilyMember>>> = api.getCheckedInFamily(sessionId())
}
