package mb.android.kits.ministryid.network.request

/**
 * The SCCRM session to link, and the Auth0 access token of the Ministry ID user.
 */
data class LinkAuth0UserRequest(
    val session_id: String,
    val jwt: String
)
