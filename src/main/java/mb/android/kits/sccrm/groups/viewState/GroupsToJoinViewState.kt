/*
 * The success state carries the fetched groups unfiltered; search and filters are applied
 * separately by filteredGroups.
 */
package mb.android.kits.sccrm.groups.viewState

import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse

sealed class GroupsToJoinViewState {
    object GroupsToJoinCallInProgress : GroupsToJoinViewState()
    data class GroupsToJoinCallSuccess(val groups: List<PeopleGroupsMuxResponse.Data.Groups.DataGroup>) : GroupsToJoinViewState()
    data class ShowError(val message: String) : GroupsToJoinViewState()
}
