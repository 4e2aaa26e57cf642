package com.norrevex.genesisapp.unity

import com.squareup.moshi.Json

/**
 * What the Unity web page sends to androidInterface.unityMessageHandler after a login or a profile
 * edit: which church services are enabled, the Unity session and the signed-in user. Every
 * property defaults to null, so a message missing a part still parses.
 */
data class UnityLoginResponse(
    @Json(name = "org")
    val org: Org? = null,
    @Json(name = "session")
    val session: Session? = null,
    @Json(name = "user")
    val user: User? = null
) {
    data class Org(
        @Json(name = "givingEnabled")
        val givingEnabled: Boolean? = null,
        @Json(name = "sccrmEnabled")
        val sccrmEnabled: Boolean? = null
    )

    data class Session(
        @Json(name = "token")
        val token: String? = null
    )

    data class User(
        @Json(name = "id")
        val id: String? = null,
        @Json(name = "firstName")
        val firstName: String? = null,
        @Json(name = "lastName")
        val lastName: String? = null,
        @Json(name = "avatarUrl")
        val avatarUrl: String? = null
    )
}
