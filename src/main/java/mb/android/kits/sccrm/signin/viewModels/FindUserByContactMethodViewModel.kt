package mb.android.kits.sccrm.signin.viewModels

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrevex.fmskit.network.CallState
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.SccrmCallback
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.signin.entities.MatchedFoundUser
import mb.android.kits.sccrm.signin.viewState.MatchedFoundUserViewState

/**
 * Looks a person up by email or phone, to sign them in with a one-time code.
 */
class FindUserByContactMethodViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val mutableLiveData = MutableLiveData<MatchedFoundUserViewState>()

    val viewState: LiveData<MatchedFoundUserViewState>
        get() = mutableLiveData

    init {
        SimpleChurchApplication.netComponent.inject(this)
    }

    /**
     * Either an email address or a phone number of at least 10 digits.
     */
    fun validInputs(email: String, phone: String): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() || phone.count { it.isDigit() } >= 10

    /**
     * The phone is sent as its digits only.
     */
    fun getCode(email: String, phone: String) {
        if (!connectivityChecker.isConnected()) {
            mutableLiveData.value = MatchedFoundUserViewState.ShowError(SccrmCallback.NOT_CONNECTED)
            return
        }
        mutableLiveData.value = MatchedFoundUserViewState.MatchedFoundUserInProgress
        SimpleChurchService.findUserByContactMethod(email.trim(), phone.filter { it.isDigit() }).enqueue(SccrmCallback {
            mutableLiveData.value = when (it) {
                CallState.Loading -> MatchedFoundUserViewState.MatchedFoundUserInProgress
                is CallState.Error -> MatchedFoundUserViewState.ShowError(it.error)
                is CallState.Success -> matched(it.data)
            }
        })
    }

    /**
     * Only a unique match signs in; several matches or none lead to the sign-up form.
     */
    private fun matched(match: MatchedFoundUser): MatchedFoundUserViewState {
        val result = match.results.firstOrNull { it.uid == match.uid }
        return if (match.matchType == UNIQUE_MATCH && match.uid > 0 && result != null) {
            MatchedFoundUserViewState.UniqueUserFound(match.uid, result.otcContactType())
        } else {
            MatchedFoundUserViewState.UniqueUserNotFound
        }
    }

    companion object {
        const val UNIQUE_MATCH = "unique"
    }
}
