/*
 * Calendar search states: running, finished with its event count, or failed with a message.
 */
package com.norrevex.genesisapp.calendar.view

sealed class CalendarSearchViewState {
    object CalendarSearchCallInProgress : CalendarSearchViewState()
    data class CalendarSearchCallSuccess(val count: Int) : CalendarSearchViewState()
    data class ShowError(val message: String) : CalendarSearchViewState()
}
