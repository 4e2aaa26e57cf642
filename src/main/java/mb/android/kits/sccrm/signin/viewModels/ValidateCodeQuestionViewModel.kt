/*
 * Sends a one-time code to the user given to setPassedUid. sendCode picks "sms" or "email" and
 * remembers it. It then calls SimpleChurchService.sendOtc, publishing progress and then the
 * callback's result on the LiveData read through viewState. getSendingMethodToPassThroughIntent
 * later returns the remembered method.
 */
package mb.android.kits.sccrm.signin.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.network.SccrmSuccessCallback
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.signin.viewState.ValidateCodeQuestionViewState

/**
 * Sends a found user a one-time code by text or email.
 */
class ValidateCodeQuestionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * -1 until setPassedUid runs; sendCode sends whatever value it holds.
     */
    private var uid: Int = -1
    private var sendingMethod: String = ""

    private val mutableLiveData = MutableLiveData<ValidateCodeQuestionViewState>()

    val viewState: LiveData<ValidateCodeQuestionViewState>
        get() = mutableLiveData

    fun setPassedUid(uid: Int) {
        this.uid = uid
    }

    fun getPassedUid(): Int = uid

    fun sendCode(sendSMS: Boolean) {
        // Stored before the request, so the method is remembered even when sending fails.
        sendingMethod = if (sendSMS) SEND_SMS else SEND_EMAIL
        mutableLiveData.value = ValidateCodeQuestionViewState.SendingCodeInProgress
        SimpleChurchService.sendOtc(uid, sendingMethod).enqueue(SccrmSuccessCallback {
            mutableLiveData.value = when (it) {
                CallState.Loading -> ValidateCodeQuestionViewState.SendingCodeInProgress
                is CallState.Error -> ValidateCodeQuestionViewState.ShowError(it.error)
                is CallState.Success -> ValidateCodeQuestionViewState.CodeSuccessfullySent
            }
        })
    }

    /**
     * The method of the last sendCode, for resending the same way: "sms" or "email".
     */
    fun getSendingMethodToPassThroughIntent(): String = sendingMethod

    /**
     * The mode strings that sendOtc receives.
     */
    companion object {
        const val SEND_SMS = "sms"
        const val SEND_EMAIL = "email"
    }
}
