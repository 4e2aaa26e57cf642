package mb.android.kits.ministryid.network.request

/**
 * username is the SCCRM username or the email address.
 */
data class LoginWithCredentialsRequest(
    val username: String,
    val password: String
)
