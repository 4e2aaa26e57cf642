/*
 * Turns the sign-in calls into LoginWithCredentialsViewState values on a single LiveData. The
 * password paths set their in-progress state on the caller's thread, then the state each callback
 * maps its CallState to. Both Ministry ID entry points share startSession, which hands the user to
 * SignInSession.start and posts completion from its done.
 */
package mb.android.kits.sccrm.signin.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrevex.fmskit.network.CallState
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.SccrmCallback
import mb.android.kits.sccrm.network.SccrmSuccessCallback
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.entities.User
import mb.android.kits.sccrm.signin.SignInSession
import mb.android.kits.sccrm.signin.entities.PermissionsContainer
import mb.android.kits.sccrm.signin.viewState.LoginWithCredentialsViewState

/**
 * Signs in with a username and password, resets a password, or takes over the session of a user
 * signed in through Ministry ID. Each sign-in stores the session first. A password sign-in moves
 * on at once and leaves the session's data to the SCCRM workers; a Ministry ID session posts
 * MetaDataAndOrgDataCompleted once its data has been fetched.
 */
class SigninWithCredentialsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Filled by the injection in init; login reads it, so injection must happen before any call.
     */
    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val mutableLiveData = MutableLiveData<LoginWithCredentialsViewState>()

    val viewState: LiveData<LoginWithCredentialsViewState>
        get() = mutableLiveData

    init {
        SimpleChurchApplication.netComponent.inject(this)
    }

    /**
     * The email needs a non-blank character, while the password needs only one character of any
     * kind, spaces included.
     */
    fun validInputs(email: String, password: String): Boolean = email.isNotBlank() && password.isNotEmpty()

    fun login(email: String, password: String) {
        // Offline, login shows an error without sending a request; passwordReset has no such
        // check.
        if (!connectivityChecker.isConnected()) {
            mutableLiveData.value = LoginWithCredentialsViewState.ShowError(SccrmCallback.NOT_CONNECTED)
            return
        }
        mutableLiveData.value = LoginWithCredentialsViewState.LoginWithCredentialsInProgress
        SimpleChurchService.login(email.trim(), password).enqueue(SccrmCallback {
            mutableLiveData.value = when (it) {
                CallState.Loading -> LoginWithCredentialsViewState.LoginWithCredentialsInProgress
                is CallState.Error -> LoginWithCredentialsViewState.ShowError(it.error)
                is CallState.Success -> {
                    // The session is stored before the success state is set, so the next screen
                    // finds it. Meta, organization and person arrive later through the workers.
                    SignInSession.enqueue(it.data)
                    LoginWithCredentialsViewState.LoginWithCredentialsCodeSuccess
                }
            }
        })
    }

    fun passwordReset(username: String) {
        // The reset has its own loading and error states, kept apart from the login ones.
        mutableLiveData.value = LoginWithCredentialsViewState.ResetPasswordLoading
        SimpleChurchService.passwordReset(username.trim()).enqueue(SccrmSuccessCallback {
            mutableLiveData.value = when (it) {
                CallState.Loading -> LoginWithCredentialsViewState.ResetPasswordLoading
                is CallState.Error -> LoginWithCredentialsViewState.ShowPasswordResetError(it.error)
                is CallState.Success -> LoginWithCredentialsViewState.ResetPasswordSuccess
            }
        })
    }

    /**
     * Does exactly what ministryIdLinkedSuccess does: starts a session for the Ministry ID user.
     */
    fun syncDataInForeground(perms: PermissionsContainer) {
        startSession(perms.toUser())
    }

    fun ministryIdLinkedSuccess(perms: PermissionsContainer) {
        startSession(perms.toUser())
    }

    private fun startSession(user: User) {
        SignInSession.start(user) {
            // postValue sets the state from whatever thread runs done. It fires once, after the
            // last of the three answers, whatever their outcomes.
            mutableLiveData.postValue(LoginWithCredentialsViewState.MetaDataAndOrgDataCompleted)
        }
    }
}
