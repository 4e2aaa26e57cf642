package mb.android.kits.ministryid.network

import mb.android.kits.ministryid.MinistryIdApplication

/**
 * The Auth0 access token of the Ministry ID login, and whether that user has been linked to an
 * SCCRM account.
 */
object MinistryIdToken {
    private const val TOKEN = "ministryIdToken"
    private const val USER_LINKED = "ministryIdUserLinked"

    /**
     * "" when no login has been saved, or after logout.
     */
    val ministryIdToken: String
        get() = MinistryIdApplication.preferences().getString(TOKEN, "") ?: ""

    fun saveMinistryIdToken(token: String) {
        MinistryIdApplication.preferences().edit().putString(TOKEN, token).apply()
    }

    fun saveUserLinked(linked: Boolean) {
        MinistryIdApplication.preferences().edit().putBoolean(USER_LINKED, linked).apply()
    }
}
