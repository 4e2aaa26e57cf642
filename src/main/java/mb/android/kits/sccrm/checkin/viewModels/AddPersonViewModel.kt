package mb.android.kits.sccrm.checkin.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrevex.fmskit.network.CallState
import java.io.File
import mb.android.kits.sccrm.checkin.viewStates.AddPersonViewState
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.network.SccrmCallback
import mb.android.kits.sccrm.network.SccrmSuccessCallback
import mb.android.kits.sccrm.service.SimpleChurchService

/**
 * Adds a person to the signed-in user's family during check-in, and their picture.
 */
class AddPersonViewModel(application: Application) : AndroidViewModel(application) {

    private val mutableLiveData = MutableLiveData<AddPersonViewState>()

    fun getViewState(): LiveData<AddPersonViewState> = mutableLiveData

    fun addPerson(addPersonRequest: AddPersonRequest) {
        mutableLiveData.value = AddPersonViewState.AddPersonInProgress
        SimpleChurchService.addPerson(addPersonRequest).enqueue(SccrmCallback {
            mutableLiveData.value = when (it) {
                CallState.Loading -> AddPersonViewState.AddPersonInProgress
                is CallState.Error -> AddPersonViewState.ShowError(it.error, it.error == SccrmCallback.UNAUTHORIZED)
                is CallState.Success -> AddPersonViewState.AddPersonSuccess(it.data)
            }
        })
    }

    /**
     * Uploads the picture at path for the person uid; the screen has closed by then, so the
     * outcome is not reported.
     */
    fun uploadImage(path: String, coordX: Int, coordY: Int, height: Int, width: Int, uid: String) {
        SimpleChurchService.uploadImage(File(path), coordX, coordY, height, width, uid).enqueue(SccrmSuccessCallback { })
    }
}
