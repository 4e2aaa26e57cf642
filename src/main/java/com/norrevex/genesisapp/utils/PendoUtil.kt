package com.norrevex.genesisapp.utils

import sdk.pendo.io.Pendo

object PendoUtil {

    /**
     * Starts a Pendo session for the visitor and account; the data maps may be null.
     */
    fun startPendoSession(
        visitorId: String,
        accountId: String,
        visitorData: Map<String, Any>?,
        accountData: Map<String, Any>?
    ) {
        Pendo.startSession(visitorId, accountId, visitorData, accountData)
    }
}
