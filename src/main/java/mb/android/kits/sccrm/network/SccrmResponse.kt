package mb.android.kits.sccrm.network

/**
 * The SCCRM envelope: {"success": true, "data": ...}; a failure has success false and no data.
 */
data class SccrmResponse<T>(
    val success: Boolean = false,
    val data: T? = null
)
