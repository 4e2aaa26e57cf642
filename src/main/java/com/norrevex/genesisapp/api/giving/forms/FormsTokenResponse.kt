/*
 * Reply holding a success flag and an optional nested token.
 */
package com.norrevex.genesisapp.api.giving.forms

data class FormsTokenResponse(
  val success: Boolean,
  val data: Data?
) {
  data class Data(
    val token: String
  )
}
