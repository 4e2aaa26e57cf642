package mb.android.kits.ministryid.environment

/**
 * The Auth0 tenants of the SCCRM dev and production hosts. The real client ids and domains are not
 * part of this tree: these are placeholders.
 */
enum class Environments(val auth0Creds: Auth0EnvironmentCreds) {
    SccrmDev(
        Auth0EnvironmentCreds(
            clientId = "AUTH0_CLIENT_ID_DEV_PLACEHOLDER",
            domain = "login-dev.ministryid.example",
            audience = "login-dev.ministryid.example"
        )
    ),
    SccrmProd(
        Auth0EnvironmentCreds(
            clientId = "AUTH0_CLIENT_ID_PROD_PLACEHOLDER",
            domain = "login.ministryid.example",
            audience = "login.ministryid.example"
        )
    )
}
