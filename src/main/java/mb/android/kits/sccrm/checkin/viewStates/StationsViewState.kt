/*
 * States of the stations screen: loading, the stations returned, or an error with an
 * authentication flag. It can also move on to the QR code screen, the badge screen or the
 * stations.
 */
package mb.android.kits.sccrm.checkin.viewStates

import mb.android.kits.sccrm.checkin.entities.Station

/**
 * Not sealed: screens handle only the states they need.
 */
abstract class StationsViewState {
    object StationsRetrieveInProgress : StationsViewState()
    data class ShowError(val message: String, val authFailure: Boolean) : StationsViewState()
    data class StationsReturned(val stations: MutableList<Station>) : StationsViewState()
    object LoadQRCodeScreen : StationsViewState()
    object LoadBadgeScreen : StationsViewState()
    object ContinueToStations : StationsViewState()
}
