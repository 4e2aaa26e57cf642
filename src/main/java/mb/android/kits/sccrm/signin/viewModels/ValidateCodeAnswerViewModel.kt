/*
 * Backs the code-entry step of sign-in. sendCode turns the typed code into a number and, when it
 * is positive, asks SimpleChurchService to sign passedUid in with it. reSendCode asks the service
 * to send passedUid a new code by resendVerificationMode. Each call publishes an in-progress state
 * at once, then the state its callback reports, on the one LiveData the screen reads through
 * viewState. The caller sets both fields before either call; until then they hold -1 and an empty
 * string.
 */
package mb.android.kits.sccrm.signin.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.network.SccrmCallback
import mb.android.kits.sccrm.network.SccrmSuccessCallback
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.signin.SignInSession
import mb.android.kits.sccrm.signin.viewState.ValidateCodeAnswerViewState

/**
 * Signs passedUid in with the one-time code they received, or sends it again by
 * resendVerificationMode ("sms" or "email").
 */
class ValidateCodeAnswerViewModel(application: Application) : AndroidViewModel(application) {

    var resendVerificationMode: String = ""
    var passedUid: Int = -1

    private val mutableLiveData = MutableLiveData<ValidateCodeAnswerViewState>()

    val viewState: LiveData<ValidateCodeAnswerViewState>
        get() = mutableLiveData

    /**
     * The session is stored before LoginWithCodeSuccess; its meta, organization and person follow
     * in the background (the SCCRM workers).
     */
    fun sendCode(code: String) {
        // Blank, non-numeric or beyond-Int input gives null and so 0: " 1234 " becomes 1234, while
        // "12a4" and "" become 0. "-5" stays -5, so the check below rejects everything but
        // positive numbers without a network call.
        val codeInt = code.trim().toIntOrNull() ?: 0
        if (codeInt <= 0) {
            mutableLiveData.value = ValidateCodeAnswerViewState.ShowError("Incorrect code. Please try again.")
            return
        }
        // Published before the request so the screen shows progress at once; the callback may
        // publish it again on Loading.
        mutableLiveData.value = ValidateCodeAnswerViewState.LoginWithCodeInProgress
        SimpleChurchService.loginWithOtc(passedUid, codeInt).enqueue(SccrmCallback {
            mutableLiveData.value = when (it) {
                CallState.Loading -> ValidateCodeAnswerViewState.LoginWithCodeInProgress
                is CallState.Error -> ValidateCodeAnswerViewState.ShowError(it.error)
                is CallState.Success -> {
                    SignInSession.enqueue(it.data)
                    ValidateCodeAnswerViewState.LoginWithCodeSuccess
                }
            }
        })
    }

    /**
     * Uses the ResendCode states, kept apart from the sign-in states, so the screen can tell a
     * failed resend from a failed sign-in.
     */
    fun reSendCode() {
        mutableLiveData.value = ValidateCodeAnswerViewState.ResendCodeProgress
        SimpleChurchService.sendOtc(passedUid, resendVerificationMode).enqueue(SccrmSuccessCallback {
            mutableLiveData.value = when (it) {
                CallState.Loading -> ValidateCodeAnswerViewState.ResendCodeProgress
                is CallState.Error -> ValidateCodeAnswerViewState.ResendCodeError(it.error)
                is CallState.Success -> ValidateCodeAnswerViewState.ResendCodeSuccess
            }
        })
    }

    /**
     * True for codes longer than 3 characters.
     */
    fun validInputs(code: String): Boolean = code.length > 3
}
