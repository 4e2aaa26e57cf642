/*
 * States of loading the groups for check-in: loading, the groups returned, or an error that
 * carries only a message.
 */
package mb.android.kits.sccrm.checkin.viewStates

import mb.android.kits.sccrm.checkin.entities.Group

sealed class GroupsCheckInViewState {
    object GroupRetrieveInProgress : GroupsCheckInViewState()
    data class ShowError(val message: String) : GroupsCheckInViewState()
    data class GroupsReturned(val groups: List<Group>) : GroupsCheckInViewState()
}
