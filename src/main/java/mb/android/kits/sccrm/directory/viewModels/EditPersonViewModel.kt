/*
 * Drives the profile screen through one LiveData of EditPersonViewState values. getPerson runs
 * GetPersonProvider with the injected connectivity checker. editPerson and uploadImage go straight
 * to SimpleChurchService with SccrmSuccessCallback, which reports only whether the envelope said
 * success. Those two post their in-progress state before they enqueue, and the callback then
 * replaces it. Picture failures use ShowImageError, so the screen can tell them apart from profile
 * failures.
 */
package mb.android.kits.sccrm.directory.viewModels

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrevex.fmskit.network.CallState
import java.io.File
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.directory.GetPersonProvider
import mb.android.kits.sccrm.directory.net.request.EditPersonRequest
import mb.android.kits.sccrm.directory.viewState.EditPersonViewState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.SccrmCallback
import mb.android.kits.sccrm.network.SccrmSuccessCallback
import mb.android.kits.sccrm.service.SimpleChurchService

/**
 * The signed-in person's profile: loaded when the view model is created, then edited and given a
 * new picture. A refused session sets authFailure on the errors.
 */
class EditPersonViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * This is set by netComponent.inject in init. Being lateinit, reading it before then throws.
     */
    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val mutableLiveData = MutableLiveData<EditPersonViewState>()

    val viewState: LiveData<EditPersonViewState>
        get() = mutableLiveData

    init {
        // This must come before getPerson, which reads connectivityChecker when it builds the
        // provider.
        SimpleChurchApplication.netComponent.inject(this)
        getPerson()
    }

    private fun getPerson() {
        GetPersonProvider(connectivityChecker).requestData {
            // A 401 or 403 reaches here as the message SccrmCallback.UNAUTHORIZED, which sets
            // authFailure to true. Any other message gives false.
            mutableLiveData.value = when (it) {
                CallState.Loading -> EditPersonViewState.GetPersonCallInProgress
                is CallState.Error -> EditPersonViewState.ShowError(it.error, it.error == SccrmCallback.UNAUTHORIZED)
                is CallState.Success -> EditPersonViewState.GetPersonCallSuccess(it.data)
            }
        }
    }

    fun editPerson(editPersonRequest: EditPersonRequest) {
        // This is set before the call is enqueued, so the screen shows progress at once rather
        // than waiting for a callback.
        mutableLiveData.value = EditPersonViewState.EditPersonCallInProgress
        SimpleChurchService.editPerson(editPersonRequest).enqueue(SccrmSuccessCallback {
            mutableLiveData.value = when (it) {
                // As shown, SccrmSuccessCallback only ever reports Error or Success, so this
                // branch only keeps the when complete.
                CallState.Loading -> EditPersonViewState.EditPersonCallInProgress
                is CallState.Error -> EditPersonViewState.ShowError(it.error, it.error == SccrmCallback.UNAUTHORIZED)
                is CallState.Success -> EditPersonViewState.EditPersonCallSuccess
            }
        })
    }

    /**
     * The crop values and uid are passed to the service as given. Success carries no data, since
     * only the envelope's success is checked.
     */
    fun uploadImage(file: File, coordX: Int, coordY: Int, height: Int, width: Int, uid: String) {
        mutableLiveData.value = EditPersonViewState.ProfilePictureInProgress
        SimpleChurchService.uploadImage(file, coordX, coordY, height, width, uid).enqueue(SccrmSuccessCallback {
            mutableLiveData.value = when (it) {
                CallState.Loading -> EditPersonViewState.ProfilePictureInProgress
                is CallState.Error -> EditPersonViewState.ShowImageError(it.error, it.error == SccrmCallback.UNAUTHORIZED)
                is CallState.Success -> EditPersonViewState.SaveProfilePictureSuccess
            }
        })
    }

    /**
     * The four required fields: a valid email, a cell phone, a first and a last name.
     */
    fun validInputs(email: String, phone: String, firstName: String, lastName: String): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() && phone.isNotBlank() &&
            firstName.isNotBlank() && lastName.isNotBlank()
}
