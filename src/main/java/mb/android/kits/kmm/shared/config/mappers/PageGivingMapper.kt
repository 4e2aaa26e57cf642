/*
 * Turns one giving content block of the V3 config response into a ContentType.Giving, keeping the
 * block's display order and converting each raw tab, in order, by its numeric tab type.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.modules.GivingTabType
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.TabType

class PageGivingMapper {
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content
    ): ContentType.Giving {
        return ContentType.Giving(
            displayOrder = content.displayOrder,
            givingTabs =
            content.tabs.map { mapTab(it, content) }
        )
    }

    /**
     * The parent block is passed in because the Special tab reads specialDonationCategoryId from
     * the block rather than the tab; History keeps only the title and Give also keeps the form id.
     */
    private fun mapTab(
        content: ConfigV3Response.Page.ContentSection.Content.Tab,
        parent: ConfigV3Response.Page.ContentSection.Content,
    ): TabType.GivingTab {
        return when (GivingTabType.fromInt(content.tabType)) {
            GivingTabType.Giving ->
                TabType.GivingTab.Give(content.title, content.formId)

            GivingTabType.History ->
                TabType.GivingTab.History(content.title)

            GivingTabType.Special ->
                TabType.GivingTab.Special(content.title, parent.specialDonationCategoryId)
        }
    }

}
