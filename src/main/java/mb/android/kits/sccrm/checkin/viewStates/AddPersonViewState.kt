/*
 * States of adding a person: in progress, success with the created person, or an error flagging an
 * authentication failure.
 */
package mb.android.kits.sccrm.checkin.viewStates

import mb.android.kits.sccrm.directory.entities.AddPersonResult

sealed class AddPersonViewState {
    object AddPersonInProgress : AddPersonViewState()
    data class ShowError(val message: String, val authFailure: Boolean) : AddPersonViewState()
    data class AddPersonSuccess(val results: AddPersonResult) : AddPersonViewState()
}
