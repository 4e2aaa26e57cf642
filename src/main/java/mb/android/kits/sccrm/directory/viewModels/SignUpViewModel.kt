/*
 * addPerson first reads the organization, and its selfRegistration flag picks one of two paths.
 * addSelf creates the person, and signedUp may then start a session from the result. sendAdminNote
 * instead writes the request's details into a plain-text note for the administrators. Every path
 * reports through one LiveData of SignUpViewState, beginning with SignUpCallInProgress. Errors
 * carry only a message, with no flag for a refused session.
 */
package mb.android.kits.sccrm.directory.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrevex.fmskit.network.CallState
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.directory.entities.AddPersonResult
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.directory.net.request.CreateAdminNoteRequest
import mb.android.kits.sccrm.directory.viewState.SignUpViewState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.SccrmCallback
import mb.android.kits.sccrm.network.SccrmSuccessCallback
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.entities.User
import mb.android.kits.sccrm.signin.SignInSession
import mb.android.kits.sccrm.signin.net.OrganizationProvider

/**
 * Signs up someone the church does not know yet. When the church allows self sign-up the person
 * is created and signed in; otherwise the church's administrators get a note with the details.
 */
class SignUpViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * This is set in init and used only when addPerson builds the OrganizationProvider.
     */
    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val mutableLiveData = MutableLiveData<SignUpViewState>()

    val viewState: LiveData<SignUpViewState>
        get() = mutableLiveData

    init {
        // Nothing is fetched here; work starts only when addPerson is called.
        SimpleChurchApplication.netComponent.inject(this)
    }

    fun addPerson(addPersonRequest: AddPersonRequest) {
        mutableLiveData.value = SignUpViewState.SignUpCallInProgress
        // If the organization cannot be read, this ends in ShowError, and neither the person nor
        // the note is sent.
        OrganizationProvider(connectivityChecker, true).requestData {
            when (it) {
                // Loading is ignored because SignUpCallInProgress was already posted above.
                CallState.Loading -> {}
                is CallState.Error -> mutableLiveData.value = SignUpViewState.ShowError(it.error)
                is CallState.Success ->
                    if (it.data.selfRegistration.enabled) addSelf(addPersonRequest) else sendAdminNote(addPersonRequest)
            }
        }
    }

    private fun addSelf(request: AddPersonRequest) {
        // This uses SccrmCallback rather than the success-only callback because signedUp needs the
        // AddPersonResult from the envelope's data. A missing data field gives ERROR_WITH_DATA.
        SimpleChurchService.addPerson(request).enqueue(SccrmCallback {
            mutableLiveData.value = when (it) {
                CallState.Loading -> SignUpViewState.SignUpCallInProgress
                is CallState.Error -> SignUpViewState.ShowError(it.error)
                is CallState.Success -> signedUp(request, it.data)
            }
        })
    }

    /**
     * A result with a uid and a session signs the new person in.
     */
    private fun signedUp(request: AddPersonRequest, result: AddPersonResult): SignUpViewState {
        val sessionId = result.session_id
        // For example, a uid of 0 or a blank session_id leaves the person signed out, yet the
        // state is still SignUpCallSuccess with the result.
        if (result.uid > 0 && !sessionId.isNullOrBlank()) {
            // The sign-in is queued with the names from the request and the server's session id
            // and uid.
            SignInSession.enqueue(User(request.fname, request.lname, true, "", sessionId, result.uid))
        }
        return SignUpViewState.SignUpCallSuccess(result)
    }

    private fun sendAdminNote(request: AddPersonRequest) {
        // Null email, cell and birthday become empty text. The address joins only its non-null
        // parts with spaces: "1 Main St", null, "TX", "75001" gives "1 Main St TX 75001".
        val message = with(request) {
            "$fname $lname would like an account. Email: ${mail ?: ""}, cell phone: ${cell ?: ""}, " +
                "address: ${listOfNotNull(address, city, state, zipcode).joinToString(" ")}, birthday: ${dateBirth ?: ""}."
        }
        // Success posts CreateAdminNoteSuccess rather than SignUpCallSuccess, so the screen can
        // say a request was sent rather than an account made.
        SimpleChurchService.createAdminNote(CreateAdminNoteRequest("New account requested", message))
            .enqueue(SccrmSuccessCallback {
                mutableLiveData.value = when (it) {
                    CallState.Loading -> SignUpViewState.SignUpCallInProgress
                    is CallState.Error -> SignUpViewState.ShowError(it.error)
                    is CallState.Success -> SignUpViewState.CreateAdminNoteSuccess
                }
            })
    }
}
