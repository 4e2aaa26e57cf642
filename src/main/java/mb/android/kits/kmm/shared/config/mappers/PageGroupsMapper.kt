/*
 * Turns one groups content block of the V3 config response into a ContentType.Groups, keeping its
 * display order and mapping its tabs in order by numeric tab type.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.modules.GroupsTabType
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.TabType

class PageGroupsMapper {
    fun mapFromV3Response(
        content: ConfigV3Response.Page.ContentSection.Content
    ): ContentType.Groups {
        return ContentType.Groups(
            displayOrder = content.displayOrder,
            groupsTabs =
            content.tabs.map { mapTab(it) }
        )
    }

    /**
     * Only MyGroups passes on the tab's groupFinder value, while AllGroups keeps just the title;
     * with no else branch the when covers every GroupsTabType.fromInt result.
     */
    private fun mapTab(content: ConfigV3Response.Page.ContentSection.Content.Tab): TabType.GroupsTab {
        return when (GroupsTabType.fromInt(content.tabType)) {
            GroupsTabType.MyGroups ->
                TabType.GroupsTab.MyGroups(content.title, content.groupFinder)

            GroupsTabType.AllGroups ->
                TabType.GroupsTab.AllGroups(content.title)
        }
    }

}
