/*
 * Maps a text entry of the V3 config response to a text content type with header, subheader and
 * body text. Each text color arrives as an int theme color, and mapColor looks it up in the app
 * settings, so the settings must be passed in with the content. Only the header also gets a size.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.content.ContentSize
import mb.android.kits.kmm.shared.config.model.content.TapType
import mb.android.kits.kmm.shared.config.model.content.ThemeColor
import mb.android.kits.kmm.shared.config.pages.ContentTap
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.TextDetail
import mb.android.kits.kmm.shared.config.pages.TextDetailWithSize
import mb.android.kits.kmm.shared.config.settings.Settings

/**
 * The text colors arrive as theme color codes and are resolved to color strings from the settings.
 */
class PageCustomTextMapper {
    /**
     * One settings object resolves all three colors. For example, a header color code for Accent
     * gives settings.appearance.colorScheme.accent.
     */
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content,
        settings: Settings
    ): ContentType.Text {
        return ContentType.Text(
            id = content.id,
            displayOrder = content.displayOrder,
            header = TextDetailWithSize(
                content.headerText,
                mapColor(content.headerTextColor, settings),
                ContentSize.fromInt(content.headerSize)
            ),
            subHeader = TextDetail(content.subheaderText, mapColor(content.subheaderTextColor, settings)),
            text = TextDetail(content.text, mapColor(content.textColor, settings)),
            tap = ContentTap(TapType.fromInt(content.tapType), content.tapDestination)
        )
    }

    /**
     * The when lists every ThemeColor case, so it needs no else branch. Action and accent come
     * from the color scheme, and the two text colors come from the settings' text colors.
     */
    private fun mapColor(themeColor: Int, settings: Settings): String {
        return when (ThemeColor.fromInt(themeColor)) {
            ThemeColor.Action -> settings.appearance.colorScheme.action
            ThemeColor.Accent -> settings.appearance.colorScheme.accent
            ThemeColor.PrimaryText -> settings.appearance.textColor.primaryText
            ThemeColor.SecondaryText -> settings.appearance.textColor.secondaryText
        }
    }

}
