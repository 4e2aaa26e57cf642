/*
 * Maps a link button entry of the V3 config response to a link button content type. The int codes
 * for appearance, alignment and tap type each become their model enum through fromInt and are
 * wrapped in the page-level types. The text and tap destination pass through unchanged.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.AppearanceType
import mb.android.kits.kmm.shared.config.model.content.TapType
import mb.android.kits.kmm.shared.config.pages.Appearance
import mb.android.kits.kmm.shared.config.pages.ContentAlign
import mb.android.kits.kmm.shared.config.pages.ContentTap
import mb.android.kits.kmm.shared.config.pages.ContentType

class PageCustomLinkButtonMapper {
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content
    ): ContentType.LinkButton {
        return ContentType.LinkButton(
            id = content.id,
            displayOrder = content.displayOrder,
            text = content.text,
            appearance = Appearance(AppearanceType.fromInt(content.appearanceType)),
            contentAlign = ContentAlign(mb.android.kits.kmm.shared.config.model.content.ContentAlign.fromInt(content.contentAlign)),
            tap = ContentTap(TapType.fromInt(content.tapType), content.tapDestination)
        )
    }

}
