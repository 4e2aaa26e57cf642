package mb.android.kits.ministryid.network.request

/**
 * The person (uid) and the one-time code sent to them.
 */
data class LoginWithOTCRequest(
    val uid: Int = -1,
    val code: Int = 0
)
