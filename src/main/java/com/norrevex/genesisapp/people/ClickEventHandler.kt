package com.norrevex.genesisapp.people

import android.view.View

/**
 * Implemented by the fragment that hosts a GroupDetailsPeopleListAdapter; the adapter forwards
 * each row click with the row's adapter position.
 */
interface ClickEventHandler {
    fun forwardClick(view: View, position: Int)
}
