/*
 * Maps a divider entry of the V3 config response to a divider content type, which keeps only its
 * id and display order.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.pages.ContentType

class PageCustomDividerMapper {
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content
    ): ContentType.Divider {
        return ContentType.Divider(
            id = content.id,
            displayOrder = content.displayOrder
        )
    }

}
