/*
 * Each state EditPersonViewModel posts: in-progress and success states for loading, saving and the
 * picture upload, and two error kinds.
 */
package mb.android.kits.sccrm.directory.viewState

import mb.android.kits.sccrm.directory.entities.GetPersonResult

/**
 * Not sealed: screens handle only the states they need.
 */
abstract class EditPersonViewState {
    object GetPersonCallInProgress : EditPersonViewState()
    data class GetPersonCallSuccess(val getPersonResult: GetPersonResult) : EditPersonViewState()
    object EditPersonCallInProgress : EditPersonViewState()
    object EditPersonCallSuccess : EditPersonViewState()
    /**
     * authFailure is true only when message equals SccrmCallback.UNAUTHORIZED.
     */
    data class ShowError(val message: String, val authFailure: Boolean) : EditPersonViewState()
    object ProfilePictureInProgress : EditPersonViewState()
    object SaveProfilePictureSuccess : EditPersonViewState()
    data class ShowImageError(val message: String, val authFailure: Boolean) : EditPersonViewState()
}
