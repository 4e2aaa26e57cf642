/*
 * States for linking an account by username and password, and for the password reset offered
 * alongside it, each with its own progress and error states; a successful link carries the
 * PermissionsContainer.
 */
package mb.android.kits.ministryid.viewmodels

import mb.android.kits.ministryid.entities.PermissionsContainer

sealed class LinkUsingUsernameAndPasswordViewState {
    object LoginWithCredentialsInProgress : LinkUsingUsernameAndPasswordViewState()
    data class ShowError(val message: String) : LinkUsingUsernameAndPasswordViewState()
    /**
     * Field-less states declared as class rather than object compare by identity, so no two
     * instances are equal.
     */
    class LoginWithCredentialsCodeSuccess : LinkUsingUsernameAndPasswordViewState()
    class ResetPasswordLoading : LinkUsingUsernameAndPasswordViewState()
    data class ShowPasswordResetError(val message: String) : LinkUsingUsernameAndPasswordViewState()
    class ResetPasswordSuccess : LinkUsingUsernameAndPasswordViewState()
    data class AccountsLinkedSuccess(val perms: PermissionsContainer) : LinkUsingUsernameAndPasswordViewState()
    class AccountsLinkedFailure : LinkUsingUsernameAndPasswordViewState()
}
