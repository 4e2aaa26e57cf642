/*
 * Maps a discover-events entry of the V3 config response to a discover-events content type,
 * keeping its id, display order and form category id.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.pages.ContentType

class PageDiscoverEventsMapper {
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content
    ): ContentType.DiscoverEvents {
        return ContentType.DiscoverEvents(
            id = content.id,
            displayOrder = content.displayOrder,
            formCategoryId = content.formCategoryId
        )
    }

}
