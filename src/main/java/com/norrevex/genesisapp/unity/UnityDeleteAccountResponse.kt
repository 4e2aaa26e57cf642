package com.norrevex.genesisapp.unity

import com.squareup.moshi.Json

/**
 * The message the Unity edit-profile page sends when the user asks to delete the account.
 */
data class UnityDeleteAccountResponse(
    @Json(name = "deleteRequested")
    val deleteRequested: Boolean? = null
)
