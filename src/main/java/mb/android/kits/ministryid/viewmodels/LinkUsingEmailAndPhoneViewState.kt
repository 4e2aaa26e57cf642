/*
 * States for matching a user by email and phone: in progress, an error message, a single match
 * with its uid and OtcContactType, or no match.
 */
package mb.android.kits.ministryid.viewmodels

import mb.android.kits.ministryid.entities.OtcContactType

sealed class LinkUsingEmailAndPhoneViewState {
    object MatchedFoundUserInProgress : LinkUsingEmailAndPhoneViewState()
    data class ShowError(val message: String) : LinkUsingEmailAndPhoneViewState()
    data class UniqueUserFound(val uid: Int, val otcContactType: OtcContactType) : LinkUsingEmailAndPhoneViewState()
    object UniqueUserNotFound : LinkUsingEmailAndPhoneViewState()
}
