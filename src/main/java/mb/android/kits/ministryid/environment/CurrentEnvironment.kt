package mb.android.kits.ministryid.environment

/**
 * The Auth0 tenant in use, chosen by the app from the SCCRM domain; production until set.
 */
object CurrentEnvironment {

    @Volatile
    private var environment: Environments = Environments.SccrmProd

    fun setEnvironment(environment: Environments) {
        this.environment = environment
    }

    fun auth0EnvironmentCreds(): Auth0EnvironmentCreds = environment.auth0Creds
}
