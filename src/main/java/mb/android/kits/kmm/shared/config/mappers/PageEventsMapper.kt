/*
 * Maps an events entry of the V3 config response to an events content type and copies no id. The
 * featured type and layout type arrive as ints and become enums through fromInt. The featured id
 * travels with its type whatever showFeatured says.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.FeaturedType
import mb.android.kits.kmm.shared.config.model.content.LayoutType
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.FeaturedItem

class PageEventsMapper {
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content
    ): ContentType.Events {
        return ContentType.Events(
            displayOrder = content.displayOrder,
            showFeatured = content.showFeatured,
            featuredMode = FeaturedItem(FeaturedType.fromInt(content.featuredType), content.featuredId),
            layoutType = LayoutType.fromInt(content.layoutType)
        )
    }

}
