/*
 * Describes, as a closed set of immutable value holders, each kind of content block a configured
 * page can show, and every variant carries a displayOrder. The tabbed sections (Contact, Giving,
 * People, Groups) each hold a list of TabType values from their own family. The block variants
 * refer to Layout, TextDetail, ContentTap and similar descriptors. Because ContentType is sealed,
 * a when over it can be exhaustive, so adding a variant forces every such when to handle it.
 */
package mb.android.kits.kmm.shared.config.pages

import mb.android.kits.kmm.shared.config.model.content.LayoutType

sealed class ContentType {

    class Contact(
        val displayOrder: Int,
        val contactTabs: List<TabType.ContactTab>
    ) : ContentType() {
        /**
         * Recomputed on each read by filtering contactTabs to the Contact subtype. It returns the
         * first match, so with duplicates the earlier tab wins, and it is null when the list is
         * empty or holds only Prayer tabs.
         */
        val contactTabOrNull: TabType.ContactTab.Contact?
            get() = contactTabs.filterIsInstance<TabType.ContactTab.Contact>().firstOrNull()
        val prayerTabOrNull: TabType.ContactTab.Prayer?
            get() = contactTabs.filterIsInstance<TabType.ContactTab.Prayer>().firstOrNull()
    }

    class Giving(
        val displayOrder: Int,
        val givingTabs: List<TabType.GivingTab>
    ) : ContentType() {
        /**
         * Works the same way as the Contact lookups for each giving tab kind; for example, tabs
         * [History, Give, Give] yield the first Give, while specialTabOrNull is null.
         */
        val giveTabOrNull: TabType.GivingTab.Give?
            get() = givingTabs.filterIsInstance<TabType.GivingTab.Give>().firstOrNull()
        val historyTabOrNull: TabType.GivingTab.History?
            get() = givingTabs.filterIsInstance<TabType.GivingTab.History>().firstOrNull()
        val specialTabOrNull: TabType.GivingTab.Special?
            get() = givingTabs.filterIsInstance<TabType.GivingTab.Special>().firstOrNull()
    }

    class People(
        val displayOrder: Int,
        val peopleTabs: List<TabType.PeopleTab>
    ) : ContentType()

    class Groups(
        val displayOrder: Int,
        val groupsTabs: List<TabType.GroupsTab>
    ) : ContentType()

    class Sermons(
        val displayOrder: Int,
        val showFeatured: Boolean,
        val featuredMode: FeaturedItem
    ) : ContentType()

    class Events(
        val displayOrder: Int,
        val showFeatured: Boolean,
        val featuredMode: FeaturedItem,
        val layoutType : LayoutType
    ) : ContentType()

    /**
     * The only data class here, so two Calendar values with equal fields compare equal and copy()
     * is available; the other variants compare by identity.
     */
    data class Calendar(
        val displayOrder: Int,
        val chmsFeedsEnabled: Boolean
    ) : ContentType()

    class DiscoverEvents(
        val id: String,
        val displayOrder: Int,
        val formCategoryId: String
    ) : ContentType()

    class DiscoverSermons(
        val id: String,
        val displayOrder: Int,
        val featuredMode: FeaturedItem
    ) : ContentType()

    class Video(
        val id: String,
        val displayOrder: Int,
        val sourceUrl: String,
        val thumbnailImage: String,
        val isFullWidth: Boolean
    ) : ContentType()

    class Divider(
        val id: String,
        val displayOrder: Int,
    ) : ContentType()

    class LinkButton(
        val id: String,
        val displayOrder: Int,
        val text: String,
        val appearance: Appearance,
        val contentAlign: ContentAlign,
        val tap: ContentTap
    ) : ContentType()

    class Text(
        val id: String,
        val displayOrder: Int,
        val header: TextDetailWithSize,
        val subHeader: TextDetail,
        val text: TextDetail,
        val tap: ContentTap
    ) : ContentType()

    class TextWithImage(
        val id: String,
        val displayOrder: Int,
        val imageLayout: Layout.ImageWithCrop,
        val header: TextDetail,
        val subHeader: TextDetail,
        val text: TextDetail,
        val tap: ContentTap
    ) : ContentType()

    class Banner(
        val id: String,
        val displayOrder: Int,
        val bannerLayout: Layout.Banner,
        val tap: ContentTap
    ) : ContentType()
}
