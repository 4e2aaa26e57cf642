package com.norrevex.genesisapp.profile

/**
 * Body of the account deletion request: the church, the user's tokens and, when known, the
 * person id and the SCCRM user id.
 */
data class DeleteAccountRequest(
    val organizationId: String,
    val userToken: String?,
    val personID: String?,
    val sccrmSessionId: String?,
    val sccrmUid: String?
)
