package mb.android.kits.ministryid.viewmodels

import android.app.Application
import android.util.Patterns

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

import com.norrevex.fmskit.network.CallState
import mb.android.kits.ministryid.MinistryIdApplication
import mb.android.kits.ministryid.di.ConnectivityChecker
import mb.android.kits.ministryid.entities.MatchedFoundUser
import mb.android.kits.ministryid.entities.OtcContactType
import mb.android.kits.ministryid.providers.MatchedFoundUserProvider
import mb.android.kits.ministryid.providers.PasswordResetProvider

/**
 * Finds the SCCRM person with the given email and phone, to send them a one-time code.
 */
class LinkUsingEmailAndPhoneViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val mutableLiveData = MutableLiveData<LinkUsingEmailAndPhoneViewState>()

    val viewState: LiveData<LinkUsingEmailAndPhoneViewState>
        get() = mutableLiveData

    init {
        MinistryIdApplication.netComponent.inject(this)
    }

    /**
     * One usable contact is enough: a valid email or a non-blank phone.
     */
    fun validInputs(email: String, phone: String): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() || phone.isNotBlank()

    fun getCode(email: String, phone: String) {
        MatchedFoundUserProvider(connectivityChecker, email.trim(), phone.trim()).requestData {
            mutableLiveData.value = when (it) {
                CallState.Loading -> LinkUsingEmailAndPhoneViewState.MatchedFoundUserInProgress
                is CallState.Error -> LinkUsingEmailAndPhoneViewState.ShowError(it.error)
                is CallState.Success -> matchedFoundUser(it.data)
            }
        }
    }

    /**
     * Only a failed request is reported; this screen has no state for a sent reset.
     */
    fun passwordReset(username: String) {
        PasswordResetProvider(connectivityChecker, username).requestData {
            if (it is CallState.Error) {
                mutableLiveData.value = LinkUsingEmailAndPhoneViewState.ShowError(it.error)
            }
        }
    }

    /**
     * Exactly one match is a unique user; the code can go to whichever of its details matched.
     */
    private fun matchedFoundUser(matchedFoundUser: MatchedFoundUser): LinkUsingEmailAndPhoneViewState {
        val result = matchedFoundUser.results.singleOrNull()
            ?: return LinkUsingEmailAndPhoneViewState.UniqueUserNotFound
        val otcContactType = when {
            result.mail && result.phoneCell -> OtcContactType.PhoneCellAndMail
            result.mail -> OtcContactType.JustMail
            result.phoneCell -> OtcContactType.JustPhoneCell
            else -> return LinkUsingEmailAndPhoneViewState.UniqueUserNotFound
        }
        return LinkUsingEmailAndPhoneViewState.UniqueUserFound(result.uid, otcContactType)
    }
}
