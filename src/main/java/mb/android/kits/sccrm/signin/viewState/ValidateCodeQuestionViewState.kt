/*
 * States of sending a one-time code: in progress, sent, or failed with a message.
 */
package mb.android.kits.sccrm.signin.viewState

sealed class ValidateCodeQuestionViewState {
    object SendingCodeInProgress : ValidateCodeQuestionViewState()
    object CodeSuccessfullySent : ValidateCodeQuestionViewState()
    data class ShowError(val message: String) : ValidateCodeQuestionViewState()
}
