package mb.android.kits.sccrm.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *
 *       "success": true,
 *     "statusCode": 200,
 *     "data": {
 *         "uid": 7,
 *         "mail": "user@mail.example",
 *         "session_id": "<session id>",
 *         "org_name": "default"
 *     }
 *
 * Success -> Data, failure nothing
 * */
@JsonClass(generateAdapter = true)
data class SccrmLoginForUnityResponse(
	val success: Boolean,
	val statusCode: String,
	val data: Data?
) {
    /**
     * Maps the JSON keys mail, session_id and org_name; Data comes only on success, and is null on
     * failure.
     */
    data class Data(
        val uid: Int,
		@Json(name = "mail")
        val email: String,
        @Json(name ="session_id")
        val sessionId: String,
        @Json(name ="org_name")
        val orgName: String,
    )
}
