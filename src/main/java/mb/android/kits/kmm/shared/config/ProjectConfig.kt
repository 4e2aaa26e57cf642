package mb.android.kits.kmm.shared.config

import mb.android.kits.kmm.shared.config.menu.Menu
import mb.android.kits.kmm.shared.config.pages.Page
import mb.android.kits.kmm.shared.config.settings.Settings

/**
 * @param raw This is the raw json string from the server.
 * */
data class ProjectConfig(
    val settings: Settings,
    val menu: Menu,
    val pages: List<Page>,
    val raw: String
)
