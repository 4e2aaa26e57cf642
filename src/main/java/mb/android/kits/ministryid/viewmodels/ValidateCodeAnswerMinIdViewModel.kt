/*
 * Drives the code-entry step of sign-in, publishing every outcome as a ValidateCodeAnswerViewState
 * through viewState. sendCode hands uid and code to LoginWithOTCProvider and maps each CallState
 * to a view state. A successful login goes through handleSuccess, which starts linkAccounts; that
 * call later posts AccountsLinkedSuccess or AccountsLinkedFailure. reSendCode uses its own
 * SendOTCProvider and reports through the Resend states. Callers set passedUid and
 * resendVerificationMode before calling either method.
 */
package mb.android.kits.ministryid.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

import mb.android.kits.ministryid.Logging
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.MinistryIdApplication
import mb.android.kits.ministryid.di.ConnectivityChecker
import mb.android.kits.ministryid.entities.PermissionsContainer
import com.norrevex.fmskit.network.CallState
import mb.android.kits.ministryid.network.MinistryIdToken
import mb.android.kits.ministryid.network.SendOTCProvider
import mb.android.kits.ministryid.network.request.LoginWithOTCRequest
import mb.android.kits.ministryid.network.request.SendOTCRequest
import mb.android.kits.ministryid.network.response.BooleanBaseResponse
import mb.android.kits.ministryid.providers.LoginWithOTCProvider

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ValidateCodeAnswerMinIdViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Filled by netComponent.inject in init; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var connectivityChecker: ConnectivityChecker
    // Resend
    var resendVerificationMode: String = ""
    // Uid of the user to sign in, -1 until one is passed
    var passedUid: Int = -1

    // Mutable Live Data
    private val mutableLiveData = MutableLiveData<ValidateCodeAnswerViewState>()

    /**
     * Read-only view of mutableLiveData; every state change in this class goes through its value
     * setter, which LiveData allows only on the main thread.
     */
    val viewState: LiveData<ValidateCodeAnswerViewState>
        get() = mutableLiveData

    // Create provider object
    private val provider: LoginWithOTCProvider

    // <editor-fold desc="Init">

    init {
        // Injection has to come first, because the provider built on the next line takes
        // connectivityChecker.
        MinistryIdApplication.netComponent.inject(this)
        provider = LoginWithOTCProvider(connectivityChecker, LoginWithOTCRequest())
    }

    // </editor-fold>

    // <editor-fold desc="Send Code">

    /**
     * Send code for validate with OTC
     */
    fun sendCode(code: String) {
        // Non-numeric input becomes 0, so "12a4" goes to the error branch just as "0" or "-5" do.
        val codeInt: Int = code.toIntOrNull() ?: 0

        // hit api only if code is valid, i.e. > 0.
        if (codeInt > 0) {

            // The request is replaced on each call, so the provider sends the current passedUid
            // and code; a passedUid still at -1 is sent unchanged.
            provider.request = LoginWithOTCRequest(passedUid, codeInt)
            provider.requestData {
                // Each CallState maps to exactly one view state; only Success goes through
                // handleSuccess, which starts account linking.
                mutableLiveData.value = when (it) {
                    is CallState.Loading -> ValidateCodeAnswerViewState.LoginWithCodeInProgress
                    is CallState.Error -> ValidateCodeAnswerViewState.ShowError(it.error)

                    is CallState.Success -> handleSuccess(it.data)
                }
            }
        } else {
            mutableLiveData.value = ValidateCodeAnswerViewState.ShowError("Incorrect code. Please try again.")
        }
    }

    /**
     * Resend the verification code
     */
    fun reSendCode() {
        // Built from fields the screen sets beforehand; resendVerificationMode is an empty string
        // if it was never assigned.
        val request = SendOTCRequest().apply {
            uid = passedUid
            sendingMethod = resendVerificationMode
        }

        // A new provider is made on every resend, and its constructor request is replaced by the
        // one built above.
        val provider = SendOTCProvider(connectivityChecker, SendOTCRequest())
        provider.sendOTCRequest = request
        provider.requestData {
            mutableLiveData.value = when (it) {
                is CallState.Loading -> ValidateCodeAnswerViewState.ResendCodeProgress
                is CallState.Error -> ValidateCodeAnswerViewState.ResendCodeError(it.error)
                is CallState.Success -> ValidateCodeAnswerViewState.ResendCodeSuccess()
            }
        }
    }

    /**
     * Login With OTC Success
     */
    private fun handleSuccess(perms: PermissionsContainer): ValidateCodeAnswerViewState {
        // linkAccounts only enqueues its call, so LoginWithCodeSuccess is posted first and is
        // later replaced by AccountsLinkedSuccess or AccountsLinkedFailure.
        linkAccounts(perms)
        return ValidateCodeAnswerViewState.LoginWithCodeSuccess()
    }

    private fun linkAccounts(perms: PermissionsContainer) {
        // link the user's session with the Ministry ID token
        val call: Call<BooleanBaseResponse> =
            MinistryIdApi.linkAuth0User(perms.session_id, MinistryIdToken.ministryIdToken)
        call.enqueue(object : Callback<BooleanBaseResponse> {
            override fun onResponse(
                call: Call<BooleanBaseResponse>?,
                response: Response<BooleanBaseResponse>?
            ) {
                // Only a non-null body whose success is true counts; a null body, success false or
                // an error HTTP response all fall through.
                response?.body()?.let {
                    if (it.success) {
                        mutableLiveData.value = ValidateCodeAnswerViewState.AccountsLinkedSuccess(
                            perms
                        )
                        return
                    }
                }
                // Bad responses reuse the failure path, so observers get the same
                // AccountsLinkedFailure as for a network error, and the log records body presence,
                // the success flag and the status code.
                onFailure(
                    call,
                    IllegalArgumentException(
                        "response from api/v2/user/link_auth0_user is invalid. " +
                                "response body is ${if (response?.body() == null) "null" else "not null"}. " +
                                "success field = ${response?.body()?.success}. " +
                                "http status code = ${response?.code()}."
                    )
                )
            }

            override fun onFailure(call: Call<BooleanBaseResponse>?, error: Throwable?) {
                // The failure state is posted even when error is null; only the logging depends on
                // it.
                mutableLiveData.value = ValidateCodeAnswerViewState.AccountsLinkedFailure()
                if (error != null) {
                    Logging.logError("ValidateCodeAnswerMinId.linkAccounts failed.", error)
                }
            }
        })
    }

    // </editor-fold>

    // <editor-fold desc="Validation">
    /**
     *
     * Validating the inputs
     * @return true if the code is longer than 3 characters
     */
    fun validInputs(code: String): Boolean =
        (code.length > 3)

    // </editor-fold>


}
