package com.norrevex.genesisapp.people.map

import kotlin.properties.Delegates

/**
 * Global map visibility flags. Every assignment to either flag, even to the same value, notifies
 * all listeners in the shared list.
 */
object MapVisibility {

    var listeners = ArrayList<Listener>()

    var visible: Boolean by Delegates.observable(true) { _, _, _ ->
        listeners.forEach { it.onMapVisiblityChanged() }
    }

    var showToggleVisibilityButton: Boolean by Delegates.observable(false) { _, _, _ ->
        listeners.forEach { it.onMapVisiblityChanged() }
    }

    interface Listener {
        fun onMapVisiblityChanged()
    }
}
