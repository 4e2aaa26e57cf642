/*
 * States of signing up: call in progress, an error, the AddPersonResult of the sign-up, linking
 * success or failure, and two field-less successes.
 */
package mb.android.kits.ministryid.viewmodels

import mb.android.kits.ministryid.entities.AddPersonResult

sealed class SignUpViewState {
    object SignUpCallInProgress : SignUpViewState()
    data class ShowError(val message: String) : SignUpViewState()
    data class SignUpCallSuccess(val response: AddPersonResult) : SignUpViewState()
    class CreateAdminNoteSuccess : SignUpViewState()
    data class AccountsLinkedFailure(val message: String) : SignUpViewState()
    data class AccountsLinkedSuccess(val perms: AddPersonResult) : SignUpViewState()
    class GetOrgDataSuccess : SignUpViewState()
}
