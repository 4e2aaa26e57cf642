/*
 * States of sending the one-time code, posted by ValidationCodeQuestionMinIdViewModel.sendCode for
 * each CallState.
 */
package mb.android.kits.ministryid.viewmodels

sealed class ValidateCodeQuestionMinIdViewState {
    object SendingCodeInProgress : ValidateCodeQuestionMinIdViewState()
    object CodeSuccessfullySent : ValidateCodeQuestionMinIdViewState()
    data class ShowError(val message: String) : ValidateCodeQuestionMinIdViewState()
}
