/*
 * States of the code-entry screen in two sets, signing in with the code and resending it, each
 * with progress, success and error; sealed, so a when must cover all six.
 */
package mb.android.kits.sccrm.signin.viewState

sealed class ValidateCodeAnswerViewState {
    object LoginWithCodeInProgress : ValidateCodeAnswerViewState()
    object LoginWithCodeSuccess : ValidateCodeAnswerViewState()
    data class ShowError(val message: String) : ValidateCodeAnswerViewState()
    object ResendCodeProgress : ValidateCodeAnswerViewState()
    object ResendCodeSuccess : ValidateCodeAnswerViewState()
    data class ResendCodeError(val message: String) : ValidateCodeAnswerViewState()
}
