/*
 * Models a configuration response for decoding with kotlinx.serialization. Top-level fields and
 * Settings have no defaults, so their keys must be present in the payload, while the nested App
 * and Appearance fields fall back to defaults. Decoded values flow from ConfigV3Response through
 * settings into app and appearance.
 */
package mb.android.kits.kmm.shared.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so a payload missing any key, including settings, fails to decode.
 * organizationId, etChurchId and projectId also appear in App, and nothing here keeps the two
 * copies in sync.
 */
@Serializable
data class ConfigV3Response(
    // general response data
    val allianceKode: String,
    val apiVersion: Int,
    val appType: Int,
    val appVersion: String,
    val appVersionMax: String,
    val appVersionMin: String,
    val etChurchId: Int,
    val organizationId: String,
    val organizationName: String,
    val projectId: String,
    val projectShortName: String,
    val settings: Settings,
    val name: String,
    val success: Int
) {
    /**
     * Both keys are required, but an empty object for app decodes to all of its defaults.
     */
    @Serializable
    data class Settings(
        val app: App,
        val appearance: Appearance
    ) {
        // Every field is optional in the serialized form and falls back to its default.
        @Serializable
        data class App(
            val logoURL: String? = null,
            @SerialName("sccrmSubdomain")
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
            @SerialName("isUnitySignOn")
            val unity: Boolean = false,
            val unityOrgId: String? = null,
        )

        /**
         * Every field has a default, so an empty object decodes; menuStyle and style stay raw Ints
         * with no mapping here.
         */
        @Serializable
        data class Appearance(
            val colorScheme: ColorScheme = ColorScheme(),
            val menuStyle: Int = 0,
            val textColor: TextColor = TextColor(),
            val style: Int = 0,
        )
    }
}
