package mb.android.kits.ministryid.network.response

/**
 * An answer that carries only whether the call succeeded: {"success": true}.
 */
data class BooleanBaseResponse(
    val success: Boolean = false
)
