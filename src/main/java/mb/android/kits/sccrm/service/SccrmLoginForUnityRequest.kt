package mb.android.kits.sccrm.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of the SCCRM login for Unity: {"sessionToken": token}. Read and written by the committed
 * SccrmLoginForUnityRequestJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class SccrmLoginForUnityRequest(
    @Json(name = "sessionToken")
    val token: String
)
