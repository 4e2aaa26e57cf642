/*
 * Tests ConfigHelper.getConfig on the seed config JSON from the test resources and on edited
 * copies of it. The seed test checks the menu item order, the flattened order of content classes
 * across pages and sections, the tabs of the giving, contact, people and groups contents, and key
 * app and appearance settings. The other tests build variants with variant and edit, which rewrite
 * one nested object of the parsed seed and serialize it back. They expect null for an empty
 * organization id, a colour scheme without accent or action, or an empty menu or pages array.
 */
package mb.android.kits.kmm.shared.config

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import mb.android.kits.kmm.shared.config.menu.Menu.MenuItemType
import mb.android.kits.kmm.shared.config.model.BaseColorTheme
import mb.android.kits.kmm.shared.config.model.MenuStyle
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.TabType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * ConfigHelper on the stub server's seed config (test class path resource seed/config.json) and on
 * variants of it that break one validity rule each.
 */
class ConfigHelperTest {

    /**
     * The !! makes a missing resource throw while the test instance is built, so every test fails
     * rather than running on nothing.
     */
    private val seed = javaClass.classLoader.getResource("seed/config.json")!!.readText()
    /**
     * The seed is parsed once per instance, and each variant starts from it unmodified. JsonObject
     * is read-only, so each edit builds new objects.
     */
    private val seedJson = Json.parseToJsonElement(seed).jsonObject

    @Test
    fun seedYieldsMenuPagesTabsAndSettings() {
        // getConfig returns null for invalid input, so !! turns a rejected seed into an immediate
        // failure.
        val config = ConfigHelper().getConfig(seed)!!

        assertEquals(
            listOf(
                MenuItemType.Discover, MenuItemType.Sermons, MenuItemType.Events, MenuItemType.Giving,
                MenuItemType.Contact, MenuItemType.People, MenuItemType.Calendar, MenuItemType.Page
            ),
            config.menu.menuItems.map { it.menuItemType }
        )

        // Every content type of the seed in page order; the type 8 content is dropped.
        val contents = config.pages.flatMap { it.contentSections }.flatMap { it.contents }
        // Classes are compared rather than values, so only the order and the number of each kind
        // are checked; Video and LinkButton each appear twice.
        assertEquals(
            listOf(
                ContentType.DiscoverSermons::class, ContentType.DiscoverEvents::class, ContentType.Sermons::class,
                ContentType.Events::class, ContentType.Giving::class, ContentType.Contact::class,
                ContentType.People::class, ContentType.Calendar::class, ContentType.Groups::class,
                ContentType.Banner::class, ContentType.Text::class, ContentType.Divider::class,
                ContentType.TextWithImage::class, ContentType.Video::class, ContentType.LinkButton::class,
                ContentType.Video::class, ContentType.LinkButton::class, ContentType.Text::class
            ),
            contents.map { it::class }
        )

        // Only the four tabbed content kinds contribute, and every other kind adds an empty list,
        // so the expected tabs follow content order.
        val tabs = contents.flatMap {
            when (it) {
                is ContentType.Giving -> it.givingTabs
                is ContentType.Contact -> it.contactTabs
                is ContentType.People -> it.peopleTabs
                is ContentType.Groups -> it.groupsTabs
                else -> emptyList()
            }
        }
        assertEquals(
            listOf(
                TabType.GivingTab.Give::class, TabType.GivingTab.History::class, TabType.GivingTab.Special::class,
                TabType.ContactTab.Contact::class, TabType.ContactTab.Prayer::class,
                TabType.PeopleTab.Groups::class, TabType.PeopleTab.Directory::class,
                TabType.GroupsTab.MyGroups::class, TabType.GroupsTab.AllGroups::class
            ),
            tabs.map { it::class }
        )

        val app = config.settings.app
        assertEquals("11111111-2222-4333-8444-555555555555", app.organizationId)
        assertEquals("grace", app.sccrmSubdomain)
        assertFalse(app.unity)
        assertEquals(MenuStyle.Bottom, config.settings.appearance.menuStyle.style)
        assertEquals(BaseColorTheme.Light, config.settings.appearance.style.theme)
    }

    @Test
    fun invalidSettingsYieldNull() {
        // An identity edit must still parse, which shows that the round trip through edit and
        // toString alone does not invalidate a config. The null results below therefore come from
        // the changes themselves.
        assertNotNull(ConfigHelper().getConfig(variant("data") { it }))
        // Each variant breaks one rule: the organization id becomes an empty string, or accent or
        // action is removed from the colour scheme.
        listOf(
            variant("data", "settings", "app") { JsonObject(it + ("organizationId" to JsonPrimitive(""))) },
            variant("data", "settings", "appearance", "colorScheme") { JsonObject(it - "accent") },
            variant("data", "settings", "appearance", "colorScheme") { JsonObject(it - "action") },
        ).forEach { assertNull(ConfigHelper().getConfig(it)) }
    }

    @Test
    fun emptyMenuOrPagesYieldNull() {
        // Adding a pair to a JsonObject replaces the existing entry with the same key, so the menu
        // really becomes an empty array and is not kept beside the old one.
        assertNull(ConfigHelper().getConfig(variant("data") { JsonObject(it + ("menu" to JsonArray(emptyList()))) }))
        assertNull(ConfigHelper().getConfig(variant("data") { JsonObject(it + ("pages" to JsonArray(emptyList()))) }))
    }

    /** The seed with the object at [path] replaced by [change] of it. */
    private fun variant(vararg path: String, change: (JsonObject) -> JsonObject): String =
        seedJson.edit(path.toList(), change).toString()

    /**
     * edit recurses one key at a time. An empty path applies change here; otherwise the child at
     * path[0] is edited and put back under the same key. getValue throws NoSuchElementException
     * when a key on the path is missing. For example, the path data, settings, app rebuilds data
     * and settings and hands app to change.
     */
    private fun JsonObject.edit(path: List<String>, change: (JsonObject) -> JsonObject): JsonObject =
        if (path.isEmpty()) change(this)
        else JsonObject(this + (path[0] to getValue(path[0]).jsonObject.edit(path.drop(1), change)))
}
