/*
 * Maps a text-with-image entry of the V3 config response to a text-with-image content type. The
 * image URL is paired with a crop style, and the header, subheader and body text each get a color
 * string that mapColor resolves from its int theme color against the settings.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.content.TapType
import mb.android.kits.kmm.shared.config.model.content.ThemeColor
import mb.android.kits.kmm.shared.config.pages.ContentTap
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.CropStyle
import mb.android.kits.kmm.shared.config.pages.Layout
import mb.android.kits.kmm.shared.config.pages.TextDetail
import mb.android.kits.kmm.shared.config.settings.Settings

/**
 * Like the text mapper, but the header has no size and the image comes with its crop style.
 */
class PageCustomTextWithImageMapper {
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content,
        settings: Settings
    ): ContentType.TextWithImage {
        return ContentType.TextWithImage(
            id = content.id,
            displayOrder = content.displayOrder,
            imageLayout = Layout.ImageWithCrop(
                content.imageUrl,
                CropStyle(mb.android.kits.kmm.shared.config.model.content.CropStyle.fromInt(content.cropStyle))
            ),
            header = TextDetail(content.headerText, mapColor(content.headerTextColor, settings)),
            subHeader = TextDetail(content.subheaderText, mapColor(content.subheaderTextColor, settings)),
            text = TextDetail(content.text, mapColor(content.textColor, settings)),
            tap = ContentTap(TapType.fromInt(content.tapType), content.tapDestination)
        )
    }

    /**
     * This is the same lookup as the text mapper's mapColor. Keeping the two in step gives
     * matching colors for the same theme color code in both content types.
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
