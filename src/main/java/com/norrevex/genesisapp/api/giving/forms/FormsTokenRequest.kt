package com.norrevex.genesisapp.api.giving.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of the forms token exchange on the giving API: the giving session and the church's forms
 * client. Read and written by the committed FormsTokenRequestJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class FormsTokenRequest(
    @Json(name = "SessionToken")
    val token: String,
    @Json(name = "clientID")
    val clientId: String
)
