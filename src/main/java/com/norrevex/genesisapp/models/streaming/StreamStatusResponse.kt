/*
 * Carries a single flag telling whether a stream is live right now.
 */
package com.norrevex.genesisapp.models.streaming

data class StreamStatusResponse(val isLive: Boolean)
