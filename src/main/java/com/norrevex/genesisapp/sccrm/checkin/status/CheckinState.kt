package com.norrevex.genesisapp.sccrm.checkin.status

/**
 * Whether check-in is live for the church right now (kept by CheckinHandler) and whether the
 * church uses check-in at all (settings.app.chmsCheckInEnabled). Check-in only counts as live when
 * it is enabled.
 */
class CheckinState private constructor() {
    var checkinEnabled = false

    var isLive = false
        get() = field && checkinEnabled

    companion object {
        @JvmStatic
        val instance = CheckinState()
    }
}
