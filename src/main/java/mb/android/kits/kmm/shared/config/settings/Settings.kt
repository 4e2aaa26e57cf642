/*
 * Holds app configuration as immutable value types, where Settings pairs App's organization,
 * location and boolean switch data with Appearance's colors, menu style and base theme.
 */
package mb.android.kits.kmm.shared.config.settings

data class Settings(
    val app: App,
    val appearance: Appearance
) {
    /**
     * Nullable fields such as logoURL, latitude and unityOrgId may be absent, while every other
     * field must be supplied when constructing.
     */
    data class App(
        val logoURL: String?,
        val sccrmSubdomain: String,
        val sccrmDomain: String?,
        val sccrmId: String?,
        val streetAddress: String,
        val city: String,
        val state: String,
        val zip: String,
        val latitude: Double?,
        val longitude: Double?,
        val description: String,
        val fmsUserId: String,
        val fmsClientId: String,
        val organizationId: String,
        val organizationName: String,
        val etChurchId: Int,
        val resellerName: String,
        val resellerId: Int,
        val versionId: String,
        val projectId: String,
        val livestreamingEnabled: Boolean,
        val livestreamingAccountId: Int,
        val chmsCheckInEnabled: Boolean,
        val projectName: String,
        val unity: Boolean,
        val unityOrgId: String?
    )

    /**
     * Because colorScheme and textColor have defaults, only menuStyle and style are required.
     */
    data class Appearance(
        val colorScheme: ColorScheme = ColorScheme(),
        val menuStyle: MenuStyle,
        val textColor: TextColor = TextColor(),
        val style: BaseColorTheme
    ) {
        data class ColorScheme(
            val accent: String = "",
            val action: String = ""
        )

        data class TextColor(
            val primaryText: String = "",
            val secondaryText: String = ""
        )

        /**
         * As a plain class, not a data class, BaseColorTheme and MenuStyle compare by reference.
         * So two Appearance values are equal only when they share the same wrapper instances.
         */
        class BaseColorTheme(
            val theme: mb.android.kits.kmm.shared.config.model.BaseColorTheme
        )

        class MenuStyle(
            val style: mb.android.kits.kmm.shared.config.model.MenuStyle
        )
    }
}
