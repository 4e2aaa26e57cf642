package com.norrevex.genesisapp.messages.models.http.request

/**
 * Body of the device registration: the push token, for the church's organization.
 */
data class RegisterFirebaseTokenRequest(
    val token: String,
    val platform: String,
    val organizationIds: List<String>,
    val organizationId: String,
    val isBrandedApp: Boolean,
)
