package mb.android.kits.kmm.shared.config.pages

import mb.android.kits.kmm.shared.config.model.content.ContentSize

/**
 * color is a color string such as "#1E88E5".
 */
class TextDetail(
    val text: String,
    val color: String
)

class TextDetailWithSize(
    val text: String,
    val color: String,
    val textSize: ContentSize
)
