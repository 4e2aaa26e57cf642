/*
 * Holds six boolean feature flags, among them live streaming, calendar, check-in, people and
 * groups.
 */
package com.norrevex.genesisapp.models.streaming

data class FlagResponse(val liveStreaming: Boolean,
                        val chMSIntegration: Boolean,
                        val scPeople: Boolean,
                        val chMSCheckIn: Boolean,
                        val scGroups: Boolean,
                        val calendar: Boolean)
