/*
 * Turns a calendar entry of the V3 config response into a calendar content type, keeping its
 * display order and feed flag but no id.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.pages.ContentType

class PageCalendarMapper {
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content
    ): ContentType.Calendar {
        return ContentType.Calendar(
            displayOrder = content.displayOrder,
            chmsFeedsEnabled = content.chmsFeedsEnabled
        )
    }

}
