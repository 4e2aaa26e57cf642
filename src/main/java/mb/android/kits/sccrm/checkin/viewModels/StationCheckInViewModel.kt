/*
 * Decides where a check-in starts and loads the stations into one LiveData.
 * handleActiveQRCodeOrActiveCheckedIns refreshes the family's check-ins through
 * CheckedInFamilyProvider, which stores them before calling back. continueFromStoredState then
 * reads CheckedinManager and the QR code store, and only when neither applies does it fetch the
 * stations.
 */
package mb.android.kits.sccrm.checkin.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrevex.fmskit.network.CallState
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.CheckedinManager
import mb.android.kits.sccrm.checkin.net.CheckedInFamilyProvider
import mb.android.kits.sccrm.checkin.viewStates.StationsViewState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.SccrmCallback
import mb.android.kits.sccrm.service.QrCodeService
import mb.android.kits.sccrm.service.SimpleChurchService

/**
 * Where a check-in starts, and the church's check-in stations.
 */
class StationCheckInViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val mutableLiveData = MutableLiveData<StationsViewState>()

    fun getStationsViewState(): LiveData<StationsViewState> = mutableLiveData

    /**
     * Must run before makeStationsCall or the check-in refresh reads the lateinit
     * connectivityChecker.
     */
    init {
        SimpleChurchApplication.netComponent.inject(this)
    }

    /**
     * Returns without a request when offline; the unauthorized flag is set only when the error is
     * UNAUTHORIZED.
     */
    fun makeStationsCall() {
        if (!connectivityChecker.isConnected()) {
            mutableLiveData.value = StationsViewState.ShowError(SccrmCallback.NOT_CONNECTED, false)
            return
        }
        mutableLiveData.value = StationsViewState.StationsRetrieveInProgress
        SimpleChurchService.getStations().enqueue(SccrmCallback {
            mutableLiveData.value = when (it) {
                CallState.Loading -> StationsViewState.StationsRetrieveInProgress
                is CallState.Error -> StationsViewState.ShowError(it.error, it.error == SccrmCallback.UNAUTHORIZED)
                is CallState.Success -> StationsViewState.StationsReturned(it.data.toMutableList())
            }
        })
    }

    /**
     * The family's current check-ins are fetched first. Then: LoadBadgeScreen when anyone is
     * checked in, else LoadQRCodeScreen while a self check-in code is still valid, else
     * ContinueToStations followed by the stations. Being offline or refused is reported as
     * ShowError; other failures decide from what is stored.
     */
    fun handleActiveQRCodeOrActiveCheckedIns() {
        // Offline, the provider reports NOT_CONNECTED at once and makes no request.
        CheckedInFamilyProvider(connectivityChecker).requestData {
            when (it) {
                CallState.Loading -> mutableLiveData.value = StationsViewState.StationsRetrieveInProgress
                is CallState.Error ->
                    if (it.error == SccrmCallback.NOT_CONNECTED || it.error == SccrmCallback.UNAUTHORIZED) {
                        mutableLiveData.value = StationsViewState.ShowError(it.error, it.error == SccrmCallback.UNAUTHORIZED)
                    } else {
                        // For example, a failed fetch with a non-empty list stored earlier leads
                        // to LoadBadgeScreen from that earlier list.
                        continueFromStoredState()
                    }
                is CallState.Success -> continueFromStoredState()
            }
        }
    }

    /**
     * Order of precedence: stored check-ins first, then a QR code still within its time limit,
     * then the stations.
     */
    private fun continueFromStoredState() {
        when {
            CheckedinManager.hasSuccessfulCheckedInPeople() -> mutableLiveData.value = StationsViewState.LoadBadgeScreen
            QrCodeService().hasStoredCodeWithinTimeLimit() -> mutableLiveData.value = StationsViewState.LoadQRCodeScreen
            else -> {
                mutableLiveData.value = StationsViewState.ContinueToStations
                // The stations call checks connectivity again and posts its own progress right
                // after ContinueToStations, so a late observer sees only the later state.
                makeStationsCall()
            }
        }
    }
}
