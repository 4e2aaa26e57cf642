/*
 * Holds a navigation menu as a list of items, each with a display order number, title, page id,
 * icon string and one of a fixed set of item types.
 */
package mb.android.kits.kmm.shared.config.menu

data class Menu(
    val menuItems: List<MenuItem>,
) {
    data class MenuItem(
        val displayOrder: Int,
        val title: String,
        val pageId: String,
        val menuItemType: MenuItemType,
        val icon: String,
    )

    /**
     * Every case is an object, so a when over this sealed class can be exhaustive without an else
     * branch.
     */
    sealed class MenuItemType {
        object Giving : MenuItemType()
        object Events : MenuItemType()
        object Contact : MenuItemType()
        object People : MenuItemType()
        object Calendar : MenuItemType()
        object Discover : MenuItemType()
        object Sermons : MenuItemType()
        object Page : MenuItemType()
        object Checkin : MenuItemType()
        object Profile : MenuItemType()
        object Messages : MenuItemType()
        object Groups : MenuItemType()
    }
}
