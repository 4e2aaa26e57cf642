/*
 * Maps a discover-sermons entry of the V3 config response to a discover-sermons content type. The
 * int featured type becomes a FeaturedType through fromInt and is paired with the featured id to
 * form the featured item.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.FeaturedType
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.FeaturedItem

class PageDiscoverSermonsMapper {
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content
    ): ContentType.DiscoverSermons {
        return ContentType.DiscoverSermons(
            id = content.id,
            displayOrder = content.displayOrder,
            featuredMode = FeaturedItem(FeaturedType.fromInt(content.featuredType), content.featuredId)
        )
    }

}
