package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

/**
 * Top-level configuration response, with its settings, menu and pages.
 */
@Serializable
data class ConfigV3Response(
    val settings: Settings = Settings(),
    val menu: List<Menu> = emptyList(),
    val pages: List<Page> = emptyList()
) {
    /**
     * App-wide settings: app details and appearance.
     */
    @Serializable
    data class Settings(
        val app: App = App(),
        val appearance: Appearance = Appearance(),
    ) {
        /**
         * App details from the response. Every field has a default, so kotlinx.serialization fills
         * any key the payload leaves out instead of failing. Coordinates default to null rather
         * than 0.0, since 0.0 is a real position. Text, ids and flags default to "", 0 or false,
         * so an absent value reads the same as an empty one.
         */
        @Serializable
        data class App(
            val logoURL: String? = null,
            val sccrmSubDomain: String = "",
            val sccrmDomain: String? = null,
            val sccrmId: String? = null,
            val streetAddress: String = "",
            val city: String = "",
            val state: String = "",
            val zip: String = "",
            val latitude: Double? = null,
            val longitude: Double? = null,
            val description: String = "",
            val fmsUserId: String = "",
            val fmsClientId: String = "",
            val organizationId: String = "",
            val organizationName: String = "",
            val etChurchId: Int = 0,
            val resellerName: String = "",
            val resellerId: Int = 0,
            val versionId: String = "",
            val projectId: String = "",
            val livestreamingEnabled: Boolean = false,
            val livestreamingAccountId: Int = 0,
            val chmsCheckInEnabled: Boolean = false,
            val projectName: String = "",
            val unity: Boolean = false,
            val unityOrgId: String? = null
        )
    }
}
