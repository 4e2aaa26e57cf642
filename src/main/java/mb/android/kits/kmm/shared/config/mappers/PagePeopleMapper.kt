/*
 * Turns one people content block of the V3 config response into a ContentType.People, keeping its
 * display order and mapping its tabs in order by numeric tab type.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.modules.PeopleTabType
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.TabType

class PagePeopleMapper {
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content
    ): ContentType.People {
        return ContentType.People(
            displayOrder = content.displayOrder,
            peopleTabs =
            content.tabs.map { mapTab(it) }
        )
    }

    /**
     * Only the Groups case passes on the tab's groupFinder value, while Directory keeps just the
     * title; with no else branch the when covers every PeopleTabType.fromInt result.
     */
    private fun mapTab(content: ConfigV3Response.Page.ContentSection.Content.Tab): TabType.PeopleTab {
        return when (PeopleTabType.fromInt(content.tabType)) {
            PeopleTabType.Groups ->
                TabType.PeopleTab.Groups(content.title, content.groupFinder)

            PeopleTabType.Directory ->
                TabType.PeopleTab.Directory(content.title)
        }
    }

}
