/*
 * Builds the app Menu from a V3 response: each menu entry is copied in order, its subType is used
 * as the target page id, and the item type comes from the contents of the page with that id.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.menu.Menu

class ProjectConfigMenuMapper {
    fun mapFromV3Response(
        v3Response: ConfigV3Response
    ): Menu {
        return mapMenu(v3Response)
    }

    private fun mapMenu(v3Response: ConfigV3Response): Menu {
        return Menu(
            menuItems = v3Response.menu.map { menu ->
                Menu.MenuItem(
                    displayOrder = menu.displayOrder,
                    title = menu.title,
                    pageId = menu.subType,
                    menuItemType = getMenuItemType(v3Response, menu.subType),
                    icon = menu.icon
                )
            }
        )
    }

    /**
     * Iterates through all the contents of the page the menu item points to and returns the found type
     * @return returns [Menu.MenuItemType.Page] by default
     * */
    private fun getMenuItemType(
        v3Response: ConfigV3Response,
        pageId: String,
    ): Menu.MenuItemType {
        // find returns the first page whose id matches, so later pages with the same id are
        // ignored; with no match, page is null, the chain below does nothing and the result is
        // Menu.MenuItemType.Page.
        val page = v3Response.pages.find { page -> page.id == pageId }
        val contentSections = page?.contentSections
        // Returns the type of the first content in the page with a known content type
        contentSections?.flatMap {
            it.contents
        }?.forEach {
            // Each return leaves getMenuItemType itself, because forEach is inline. For contents
            // typed [8, 4, 2], 8 hits the else branch and 4 yields Events. Codes 102 to 107, which
            // the pages mapper turns into content, never set the item type here.
            when (it.contentType) {
                2 ->
                    return Menu.MenuItemType.Sermons

                3 ->
                    return Menu.MenuItemType.Giving

                4 ->
                    return Menu.MenuItemType.Events

                5 ->
                    return Menu.MenuItemType.Contact

                9 ->
                    return Menu.MenuItemType.People

                10 ->
                    return Menu.MenuItemType.Calendar

                11 ->
                    return Menu.MenuItemType.Groups

                100,
                101,
                    ->
                    return Menu.MenuItemType.Discover

                else -> {}
            }
        }
        return Menu.MenuItemType.Page
    }
}
