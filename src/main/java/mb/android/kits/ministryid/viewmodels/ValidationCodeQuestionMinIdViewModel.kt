package mb.android.kits.ministryid.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

import com.norrevex.fmskit.network.CallState
import mb.android.kits.ministryid.MinistryIdApplication
import mb.android.kits.ministryid.di.ConnectivityChecker
import mb.android.kits.ministryid.network.SendOTCProvider
import mb.android.kits.ministryid.network.request.SendOTCRequest

/**
 * Sends the one-time code to the person found, by text message or email.
 */
class ValidationCodeQuestionMinIdViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val SEND_METHOD_SMS = "sms"
        private const val SEND_METHOD_EMAIL = "email"
    }

    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val mutableLiveData = MutableLiveData<ValidateCodeQuestionMinIdViewState>()

    val viewState: LiveData<ValidateCodeQuestionMinIdViewState>
        get() = mutableLiveData

    // Uid of the person to send the code to, -1 until one is passed
    private var uid: Int = -1

    // The method of the last send, "" before any
    private var sendingMethod: String = ""

    init {
        MinistryIdApplication.netComponent.inject(this)
    }

    fun setPassedUid(uid: Int) {
        this.uid = uid
    }

    fun getPassedUid(): Int = uid

    /**
     * The method of the last send, for the answer screen's resend.
     */
    fun getSendingMethodToPassThroughIntent(): String = sendingMethod

    fun sendCode(sendSMS: Boolean) {
        val method = if (sendSMS) SEND_METHOD_SMS else SEND_METHOD_EMAIL
        sendingMethod = method
        val request = SendOTCRequest()
        request.uid = uid
        request.sendingMethod = method
        SendOTCProvider(connectivityChecker, request).requestData {
            mutableLiveData.value = when (it) {
                CallState.Loading -> ValidateCodeQuestionMinIdViewState.SendingCodeInProgress
                is CallState.Error -> ValidateCodeQuestionMinIdViewState.ShowError(it.error)
                is CallState.Success -> ValidateCodeQuestionMinIdViewState.CodeSuccessfullySent
            }
        }
    }
}
