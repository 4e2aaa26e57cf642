/*
 * States of the family check-in screen. It can be loading the family, showing its members, posting
 * a self check-in, showing that post's response, or offering the add-person button. An error
 * carries a message that may be null, plus whether authentication failed.
 */
package mb.android.kits.sccrm.checkin.viewStates

import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember
import mb.android.kits.sccrm.checkin.net.SelfCheckinResponse

sealed class CheckinFamilyViewState {
    object CheckinFamilyInRetrieveInProgress : CheckinFamilyViewState()
    data class ShowError(val message: String?, val authFailure: Boolean) : CheckinFamilyViewState()
    data class CheckinFamilyShowFamily(val checkinFamilyMembers: List<CheckinFamilyMember>) : CheckinFamilyViewState()
    object StoreSelfCheckinPostInProgress : CheckinFamilyViewState()
    data class StoreSelfCheckinSuccessful(val baseResponse: SelfCheckinResponse) : CheckinFamilyViewState()

    /**
     * The church lets people be added at check-in.
     */
    object AddPersonButtonVisibility : CheckinFamilyViewState()
}
