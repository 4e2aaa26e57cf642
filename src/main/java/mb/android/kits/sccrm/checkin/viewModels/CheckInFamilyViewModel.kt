/*
 * Feeds one LiveData from two flows that share the selections CurrentCheckinManager keeps in
 * preferences. getCheckInFamily checks connectivity, fetches the family, appends the visitors
 * added on this device, fills in each person's chosen groups and note, and may then post
 * AddPersonButtonVisibility. storeSelfCheckin turns the people with groups into a
 * SelfCheckinRequest and reads the raw Retrofit response itself rather than going through
 * SccrmCallback. A successful answer either refreshes the check-ins or stores a QR code.
 */
package mb.android.kits.sccrm.checkin.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrevex.fmskit.network.CallState
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember
import mb.android.kits.sccrm.checkin.net.CheckedInFamilyProvider
import mb.android.kits.sccrm.checkin.net.SelfCheckinRequest
import mb.android.kits.sccrm.checkin.net.SelfCheckinResponse
import mb.android.kits.sccrm.checkin.viewStates.CheckinFamilyViewState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.SccrmCallback
import mb.android.kits.sccrm.network.moshi.CoerceAutocheckinJsonToStringAdapter
import mb.android.kits.sccrm.service.QrCodeService
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.signin.entities.Organization
import mb.android.kits.sccrm.utils.SharedPreferencesUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The people the signed-in user may check in, with the groups and notes chosen so far
 * (CurrentCheckinManager), and the self check-in that sends them.
 */
class CheckInFamilyViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val mutableLiveData = MutableLiveData<CheckinFamilyViewState>()

    val checkinFamilyViewState: LiveData<CheckinFamilyViewState>
        get() = mutableLiveData

    /**
     * Fills connectivityChecker; it must run before any method reads that lateinit field, which
     * would otherwise throw.
     */
    init {
        SimpleChurchApplication.netComponent.inject(this)
    }

    /**
     * The family, then the visitors added on this device; AddPersonButtonVisibility follows when
     * the church lets people be added.
     */
    fun getCheckInFamily() {
        if (!connectivityChecker.isConnected()) {
            mutableLiveData.value = CheckinFamilyViewState.ShowError(SccrmCallback.NOT_CONNECTED, false)
            return
        }
        mutableLiveData.value = CheckinFamilyViewState.CheckinFamilyInRetrieveInProgress
        SimpleChurchService.getCheckinFamily().enqueue(SccrmCallback {
            when (it) {
                CallState.Loading -> mutableLiveData.value = CheckinFamilyViewState.CheckinFamilyInRetrieveInProgress
                is CallState.Error ->
                    mutableLiveData.value = CheckinFamilyViewState.ShowError(it.error, it.error == SccrmCallback.UNAUTHORIZED)
                is CallState.Success -> {
                    // The family is posted first; when the button state follows, it becomes the
                    // LiveData's current value, so an observer attaching later sees only
                    // AddPersonButtonVisibility and not the family.
                    mutableLiveData.value = CheckinFamilyViewState.CheckinFamilyShowFamily(withSelections(it.data))
                    if (getSelfSignUpEnabledForOrg()) {
                        mutableLiveData.value = CheckinFamilyViewState.AddPersonButtonVisibility
                    }
                }
            }
        })
    }

    /**
     * Returns the same member objects with groups and note overwritten from stored selections;
     * anyone with nothing stored gets an empty list and "". Example: family [uid 12] with stored
     * people [12 with groups A, -1 visitor Ann] gives [12 with A, -1 Ann with her groups].
     */
    private fun withSelections(family: List<CheckinFamilyMember>): List<CheckinFamilyMember> {
        // Only visitors, whose uid is below 0, are taken from storage; family members come from
        // the server.
        val visitors = CurrentCheckinManager.getCheckingInPeople().filter { it.uid < 0 }
            .map { CheckinFamilyMember(it.uid, it.firstName, it.lastName, iconColor = it.iconColor) }
        return (family + visitors).onEach {
            it.groups = CurrentCheckinManager.loadGroups(it.uid)
            it.note = CurrentCheckinManager.getBadgeNote(it.uid)
        }
    }

    /**
     * From the stored organization.
     */
    fun getSelfSignUpEnabledForOrg(): Boolean =
        SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), Organization())
            ?.selfRegistration?.enabled == true

    /**
     * Checks in, at the selected station, everyone with a group chosen; uid is the signed-in user.
     * The code of the answer is stored for the QR screen; after an automatic check-in the
     * family's check-ins are fetched again.
     */
    fun storeSelfCheckin(uid: Int) {
        // People with no group chosen are left out. Example: stored uid 5 with groups of gid 3 and
        // 8, and uid 6 with none, give one CheckingIn(5, names, [3, 8], note).
        val people = CurrentCheckinManager.getCheckingInPeople().filter { it.groups.isNotEmpty() }.map {
            SelfCheckinRequest.CheckingIn(it.uid, it.firstName, it.lastName, it.groups.map { group -> group.groupId }, it.checkinNote)
        }
        // Posted before the call, so the screen shows progress while the POST is in flight.
        mutableLiveData.value = CheckinFamilyViewState.StoreSelfCheckinPostInProgress
        // getStationId gives -1 when no station is selected, and that value is sent as it is.
        SimpleChurchService.storeSelfCheckin(SelfCheckinRequest(uid, CurrentCheckinManager.getStationId(), people))
            .enqueue(object : Callback<SelfCheckinResponse> {
                // A transport failure shows the throwable's message and never sets the
                // unauthorized flag.
                override fun onFailure(call: Call<SelfCheckinResponse>, t: Throwable) {
                    mutableLiveData.value = CheckinFamilyViewState.ShowError(t.localizedMessage ?: t.toString(), false)
                }

                override fun onResponse(call: Call<SelfCheckinResponse>, response: Response<SelfCheckinResponse>) {
                    val body = response.body()
                    when {
                        // Checked first, so when isAuthFailure holds, the generic error branch
                        // below is not reached and the unauthorized flag is set.
                        SccrmCallback.isAuthFailure(response) ->
                            mutableLiveData.value = CheckinFamilyViewState.ShowError(SccrmCallback.UNAUTHORIZED, true)
                        // A non-2xx status, a missing body and success false all end in
                        // ERROR_WITH_DATA.
                        !response.isSuccessful || body == null || !body.success ->
                            mutableLiveData.value = CheckinFamilyViewState.ShowError(SccrmCallback.ERROR_WITH_DATA, false)
                        else -> {
                            val code = body.data
                            if (code == CoerceAutocheckinJsonToStringAdapter.AUTO_CHECKIN_FLAG) {
                                // The server checked the people in itself, so there is no code to
                                // store; the refresh is not awaited, and its result reaches only
                                // CheckedinManager.
                                CheckedInFamilyProvider(connectivityChecker).requestData { }
                            } else if (!code.isNullOrEmpty()) {
                                // A null or empty code stores nothing, yet success is still posted
                                // below.
                                QrCodeService().saveCodeToSharedPrefs(code)
                            }
                            // The whole body is posted whichever branch ran above.
                            mutableLiveData.value = CheckinFamilyViewState.StoreSelfCheckinSuccessful(body)
                        }
                    }
                }
            })
    }
}
