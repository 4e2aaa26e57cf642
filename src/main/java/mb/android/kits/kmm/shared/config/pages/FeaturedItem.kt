package mb.android.kits.kmm.shared.config.pages

import mb.android.kits.kmm.shared.config.model.FeaturedType

/**
 * id points at the featured content and is null when the response has none.
 */
class FeaturedItem(
    val featuredType: FeaturedType,
    val id: String?
)
