/*
 * Builds a banner content type from a V3 response entry. The id and display order are copied, the
 * tap pairs the tap type with its destination, and mapLayout picks the layout.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.content.TapType
import mb.android.kits.kmm.shared.config.pages.ContentTap
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.DarkenLevel
import mb.android.kits.kmm.shared.config.pages.Layout
import mb.android.kits.kmm.shared.config.pages.TextDetail

class PageCustomBannerMapper {
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content
    ): ContentType.Banner {
        return ContentType.Banner(
            id = content.id,
            displayOrder = content.displayOrder,
            bannerLayout = mapLayout(content),
            tap = ContentTap(TapType.fromInt(content.tapType), content.tapDestination)
        )
    }

    /**
     * A blank banner text gives the simple banner. The banner text color is already a color string.
     */
    private fun mapLayout(content: ConfigV3Response.Page.ContentSection.Content): Layout.Banner {
        // The overlay color int is read as the model darken level and then wrapped in the
        // page-level DarkenLevel. Both branches below share it.
        val level = DarkenLevel(mb.android.kits.kmm.shared.config.model.content.DarkenLevel.fromInt(content.bannerOverlayColor))
        // isBlank also counts whitespace as blank. For example, a text of "  " gives a
        // SimpleBanner with no text detail.
        return if (content.bannerText.isBlank()) {
            Layout.Banner.SimpleBanner(content.imageUrl, level, content.isFullWidth)
        } else {
            Layout.Banner.BannerWithText(
                content.imageUrl,
                level,
                content.isFullWidth,
                TextDetail(content.bannerText, content.bannerTextColor)
            )
        }
    }

}
