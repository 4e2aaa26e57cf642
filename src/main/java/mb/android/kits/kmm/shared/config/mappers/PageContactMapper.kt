/*
 * Turns one contact content block of the V3 config response into a ContentType.Contact, keeping
 * its display order and converting each raw tab, in order, into a typed contact tab by its numeric
 * tab type.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.modules.ContactTabType
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.TabType

class PageContactMapper {
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content
    ): ContentType.Contact {
        return ContentType.Contact(
            displayOrder = content.displayOrder,
            contactTabs =
            content.tabs.map { mapTab(it) }
        )
    }

    /**
     * The when has no else branch, so it covers every value ContactTabType.fromInt can return;
     * both cases keep the tab's title and form id.
     */
    private fun mapTab(content: ConfigV3Response.Page.ContentSection.Content.Tab): TabType.ContactTab {
        return when (ContactTabType.fromInt(content.tabType)) {
            ContactTabType.Contact ->
                TabType.ContactTab.Contact(content.title, content.formId)

            ContactTabType.Prayer ->
                TabType.ContactTab.Prayer(content.title, content.formId)
        }
    }

}
