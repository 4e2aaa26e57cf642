package mb.android.kits.ministryid.network.response

/**
 * The backend's envelope: {"success": true, "data": ...}; a failure has success false and no data.
 */
data class BaseResponse<T>(
    val success: Boolean = false,
    val data: T? = null
)
