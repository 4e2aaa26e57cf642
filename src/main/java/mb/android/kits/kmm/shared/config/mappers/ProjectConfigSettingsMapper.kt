/*
 * Maps the settings part of the V3 response into the Settings model. App data is copied field by
 * field. In the appearance part, the color and text values are copied, and two integer codes are
 * turned into wrappers around enum values.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.BaseColorTheme
import mb.android.kits.kmm.shared.config.model.MenuStyle
import mb.android.kits.kmm.shared.config.settings.Settings

class ProjectConfigSettingsMapper {
    fun mapFromV3Response(
        v3ResponseSettings: ConfigV3Response.Settings
    ): Settings {
        return Settings(
            app =
            mapApp(v3ResponseSettings.app),
            appearance =
            mapAppearance(v3ResponseSettings.appearance)
        )
    }

    /**
     * This is a plain one-to-one copy with no defaults or checks, and the only rename is
     * sccrmSubDomain to sccrmSubdomain. A field added to the response reaches Settings.App only if
     * it is also listed here.
     */
    private fun mapApp(app: ConfigV3Response.Settings.App): Settings.App {
        return Settings.App(
            logoURL = app.logoURL,
            sccrmSubdomain = app.sccrmSubDomain,
            sccrmDomain = app.sccrmDomain,
            sccrmId = app.sccrmId,
            streetAddress = app.streetAddress,
            city = app.city,
            state = app.state,
            zip = app.zip,
            latitude = app.latitude,
            longitude = app.longitude,
            description = app.description,
            fmsUserId = app.fmsUserId,
            fmsClientId = app.fmsClientId,
            organizationId = app.organizationId,
            organizationName = app.organizationName,
            etChurchId = app.etChurchId,
            resellerName = app.resellerName,
            resellerId = app.resellerId,
            versionId = app.versionId,
            projectId = app.projectId,
            livestreamingEnabled = app.livestreamingEnabled,
            livestreamingAccountId = app.livestreamingAccountId,
            chmsCheckInEnabled = app.chmsCheckInEnabled,
            projectName = app.projectName,
            unity = app.unity,
            unityOrgId = app.unityOrgId,
        )
    }

    private fun mapAppearance(
        appearance: ConfigV3Response.Settings.Appearance
    ): Settings.Appearance {
        // The model keeps the response names; menuStyle and style are wrapped around their
        // enums.
        return Settings.Appearance(
            colorScheme = Settings.Appearance.ColorScheme(
                accent = appearance.colorScheme.accent,
                action = appearance.colorScheme.action
            ),
            menuStyle = mapMenuStyle(appearance.menuStyle),
            textColor = Settings.Appearance.TextColor(
                primaryText = appearance.textColor.primaryText,
                secondaryText = appearance.textColor.secondaryText
            ),
            style = mapBaseColorTheme(appearance.style)
        )
    }

    /**
     * The integer is passed to MenuStyle.fromInt and the resulting value is wrapped. How an
     * unknown code is handled depends on fromInt, not on this method.
     */
    private fun mapMenuStyle(menuStyle: Int): Settings.Appearance.MenuStyle {
        return Settings.Appearance.MenuStyle(MenuStyle.fromInt(menuStyle))
    }

    /**
     * Uses the same pattern as mapMenuStyle: the appearance style code goes through
     * BaseColorTheme.fromInt and the result is wrapped.
     */
    private fun mapBaseColorTheme(theme: Int): Settings.Appearance.BaseColorTheme {
        return Settings.Appearance.BaseColorTheme(BaseColorTheme.fromInt(theme))
    }
}
