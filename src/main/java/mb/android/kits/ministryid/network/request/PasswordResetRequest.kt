package mb.android.kits.ministryid.network.request

/**
 * username is the SCCRM username or the email address.
 */
data class PasswordResetRequest(
    val username: String
)
