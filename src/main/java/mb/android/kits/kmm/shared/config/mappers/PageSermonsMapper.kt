/*
 * Maps a sermons entry of the V3 config response to a sermons content type. Like the events
 * mapper, it copies no id and pairs the featured type with the featured id, but it has no layout
 * type.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.FeaturedType
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.FeaturedItem

class PageSermonsMapper {
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content
    ): ContentType.Sermons {
        return ContentType.Sermons(
            displayOrder = content.displayOrder,
            showFeatured = content.showFeatured,
            featuredMode = FeaturedItem(FeaturedType.fromInt(content.featuredType), content.featuredId)
        )
    }

}
