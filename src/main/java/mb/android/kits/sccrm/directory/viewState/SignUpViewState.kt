package mb.android.kits.sccrm.directory.viewState

import mb.android.kits.sccrm.directory.entities.AddPersonResult

sealed class SignUpViewState {
    object SignUpCallInProgress : SignUpViewState()
    data class ShowError(val message: String) : SignUpViewState()
    data class SignUpCallSuccess(val response: AddPersonResult) : SignUpViewState()

    /**
     * The church does not let people sign themselves up; its administrators got a note instead.
     */
    object CreateAdminNoteSuccess : SignUpViewState()
}
