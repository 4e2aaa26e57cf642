package mb.android.kits.ministryid.environment

/**
 * An Auth0 tenant: the application's client id, the tenant's domain, and the domain whose
 * /userinfo is the requested audience.
 */
data class Auth0EnvironmentCreds(
    val clientId: String,
    val domain: String,
    val audience: String
)
