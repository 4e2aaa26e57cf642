/*
 * Maps a video entry of the V3 config response to a video content type. It copies the id, display
 * order, video URL, thumbnail image and full-width flag unchanged.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.pages.ContentType

class PageCustomVideoMapper {
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content
    ): ContentType.Video {
        return ContentType.Video(
            id = content.id,
            displayOrder = content.displayOrder,
            sourceUrl = content.videoUrl,
            thumbnailImage = content.thumbnailImage,
            isFullWidth = content.isFullWidth
        )
    }

}
