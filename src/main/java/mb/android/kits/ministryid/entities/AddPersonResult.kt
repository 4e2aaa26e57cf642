package mb.android.kits.ministryid.entities

/**
 * The person added by self sign-up, signed in: uid and session_id are set when it worked.
 */
data class AddPersonResult(
    val fname: String = "",
    val lname: String = "",
    val uid: Int = 0,
    val session_id: String = "",
    val org_name: String = ""
)
