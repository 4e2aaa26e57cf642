/*
 * Models a login reply whose properties all are nullable and default to null, so JSON with any
 * subset of the keys still builds an instance.
 */
package com.norrevex.genesisapp.api.giving

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.ZonedDateTime

@JsonClass(generateAdapter = true)
data class GivingLoginResponse(
   @Json(name ="userToken")
   val userToken: String? = null,
   @Json(name = "expires")
   val expires: ZonedDateTime? = null,
   @Json(name = "message")
   val message: String? = null,
   @Json(name = "givingChurchId")
   val givingChurchId: Int? = null,
   @Json(name = "success")
   val success: Boolean? = null
)
