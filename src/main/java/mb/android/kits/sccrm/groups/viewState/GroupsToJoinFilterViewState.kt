package mb.android.kits.sccrm.groups.viewState

/**
 * Not sealed: screens handle only the states they need.
 */
abstract class GroupsToJoinFilterViewState {
    data class ShowError(val message: String) : GroupsToJoinFilterViewState()
}
