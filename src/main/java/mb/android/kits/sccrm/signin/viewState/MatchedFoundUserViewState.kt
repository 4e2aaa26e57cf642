/*
 * States of a search for a matching user: in progress, failed with a message, one user found with
 * uid and code contact type, or none found.
 */
package mb.android.kits.sccrm.signin.viewState

import mb.android.kits.sccrm.signin.entities.OtcContactType

sealed class MatchedFoundUserViewState {
    object MatchedFoundUserInProgress : MatchedFoundUserViewState()
    data class ShowError(val message: String) : MatchedFoundUserViewState()
    data class UniqueUserFound(val uid: Int, val otcContactType: OtcContactType) : MatchedFoundUserViewState()
    object UniqueUserNotFound : MatchedFoundUserViewState()
}
