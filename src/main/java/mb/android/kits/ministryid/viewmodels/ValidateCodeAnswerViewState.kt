/*
 * States of logging in with an entered code, of resending that code, and of linking accounts
 * afterwards; ResendCodeError stands apart from ShowError so a failed resend can be told from a
 * failed login.
 */
package mb.android.kits.ministryid.viewmodels

import mb.android.kits.ministryid.entities.PermissionsContainer

sealed class ValidateCodeAnswerViewState {
    object LoginWithCodeInProgress : ValidateCodeAnswerViewState()
    data class ShowError(val message: String) : ValidateCodeAnswerViewState()
    class LoginWithCodeSuccess : ValidateCodeAnswerViewState()
    object ResendCodeProgress : ValidateCodeAnswerViewState()
    data class ResendCodeError(val message: String) : ValidateCodeAnswerViewState()
    class ResendCodeSuccess : ValidateCodeAnswerViewState()
    data class AccountsLinkedSuccess(val perms: PermissionsContainer) : ValidateCodeAnswerViewState()
    class AccountsLinkedFailure : ValidateCodeAnswerViewState()
}
