package mb.android.kits.kmm.shared.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Top-level configuration response, with its settings, menu and pages. Every property has a
 * default, so a field missing from the JSON decodes to an empty value rather than failing
 * deserialization.
 */
@Serializable
data class ConfigV3Response(
    val settings: Settings = Settings(),
    val menu: List<Menu> = emptyList(),
    val pages: List<Page> = emptyList()
) {
    /**
     * App-wide settings: app details and appearance.
     */
    @Serializable
    data class Settings(
        val app: App = App(),
        val appearance: Appearance = Appearance(),
    ) {
        /**
         * App details from the response. Every field has a default, so kotlinx.serialization fills
         * any key the payload leaves out instead of failing. Coordinates default to null rather
         * than 0.0, since 0.0 is a real position. Text, ids and flags default to "", 0 or false,
         * so an absent value reads the same as an empty one. An explicit null decodes only into
         * the nullable fields and fails on the others unless the decoder coerces input values.
         */
        @Serializable
        data class App(
            val logoURL: String? = null,
            @SerialName("sccrmSubdomain")
            val sccrmSubDomain: String = "",
            val sccrmDomain: String? = null,
            val sccrmId: String? = null,
            val streetAddress: String = "",
            val city: String = "",
            val state: String = "",
            val zip: String = "",
            val latitude: Double? = null,
            val longitude: Double? = null,
            val description: String = "",
            val fmsUserId: String = "",
            val fmsClientId: String = "",
            val organizationId: String = "",
            val organizationName: String = "",
            val etChurchId: Int = 0,
            val resellerName: String = "",
            val resellerId: Int = 0,
            val versionId: String = "",
            val projectId: String = "",
            val livestreamingEnabled: Boolean = false,
            val livestreamingAccountId: Int = 0,
            val chmsCheckInEnabled: Boolean = false,
            val projectName: String = "",
            @SerialName("isUnitySignOn")
            val unity: Boolean = false,
            val unityOrgId: String? = null
        )

        /**
         * Every field has a default, so a response missing any of these keys still decodes; absent
         * colors become empty strings.
         */
        @Serializable
        data class Appearance(
            val colorScheme: ColorScheme = ColorScheme(),
            val menuStyle: Int = 0,
            val textColor: TextColor = TextColor(),
            val style: Int = 0
        ) {
            @Serializable
            data class ColorScheme(
                val accent: String = "",
                val action: String = ""
            )

            @Serializable
            data class TextColor(
                val primaryText: String = "",
                val secondaryText: String = ""
            )
        }
    }

    /**
     * Every field has a default, so a missing key decodes as zero or empty.
     */
    @Serializable
    data class Menu(
        val displayOrder: Int = 0,
        val title: String = "",
        val type: Int = 0,
        val subType: String = "",
        val menuId: Int = 0,
        val icon: String = ""
    )

    /**
     * Every property has a default, so kotlinx.serialization treats each key as optional and fills
     * in the default when the key is missing. An absent key and an empty string therefore decode
     * to the same value.
     */
    @Serializable
    data class Page(

        // Page ID of this page
        val id: String = "",

        // Name of the page
        val name: String = "",

        // List of content sections for organizing the page
        val contentSections: List<ContentSection> = emptyList()
    ) {

        /**
         * A section missing displayOrder gets 0, but a Content gets -1. Lists keep the order in
         * which they were received; nothing here sorts them by displayOrder.
         */
        @Serializable
        data class ContentSection(

            // ContentSection ID
            val id: String = "",

            // Name of the section
            val name: String = "",

            // Display order of the section
            val displayOrder: Int = 0,

            // List of content to display for the given section
            val contents: List<Content> = emptyList()
        ) {

            /**
             * A missing Int key decodes to -1, which no real order, color or type should use. A
             * missing enabled key decodes to false, so such content is hidden. tapDestination is
             * nullable but defaults to "": an explicit null stays null, while a missing key gives
             * "". featuredId is null when its key is missing. contentAlign is read from and
             * written to the key "alignment".
             */
            @Serializable
            data class Content(

                // List of calendar IDs whose events can be displayed on the calendar content
                val calendarFeeds: List<String> = emptyList(),

                // Whether ChMS feeds are enabled for this content
                val chmsFeedsEnabled: Boolean = false,

                // Third party URL for the calendar feed
                val icalFeedUrl: String = "",

                // If true, featured content should be displayed
                val showFeatured: Boolean = false,

                // Type of the featured content
                val featuredType: Int = -1,

                // Visual display type of the content
                val layoutType: Int = -1,

                // If present, it is the pointer to the featured content that should be displayed
                val featuredId: String? = null,

                // If false, this content should not be displayed
                val enabled: Boolean = false,

                // Unique Id that can be used to identify this content
                val id: String = "",

                // Content type -> News, Prayer, Event, etc
                val contentType: Int = -1,

                // Display order of the section content
                val displayOrder: Int = -1,

                // Action on tap
                val tapType: Int = -1,

                // Link destination for the tap action
                val tapDestination: String? = "",

                // Used to retrieve Forms to be displayed on the Forms Content.
                val formCategoryId: String = "",

                // List of tabs to display in the given content
                val tabs: List<Tab> = emptyList(),

                // Represents a special donation category
                val specialDonationCategoryId: String = "",

                // Video URL
                val videoUrl: String = "",

                // Whether the content spans the full width
                val isFullWidth: Boolean = false,

                // Appearance type of content
                val appearanceType: Int = -1,

                // Alignment of the content, left, center, etc.
                @SerialName("alignment")
                val contentAlign: Int = -1,

                // Associated text for various contentTypes.
                val text: String = "",

                // Header size.
                val headerSize: Int = -1,

                // Header text.
                val headerText: String = "",

                // Header text color.
                val headerTextColor: Int = -1,

                // Sub header text.
                val subheaderText: String = "",

                // Sub header text color.
                val subheaderTextColor: Int = -1,

                // Body text color.
                val textColor: Int = -1,

                // Image URL to display for the given block.
                val imageUrl: String = "",

                // Thumbnail image URL for the given block.
                val thumbnailImage: String = "",

                // Crop style of the image
                val cropStyle: Int = -1,

                // Banner text to display if it applies to the given block.
                val bannerText: String = "",

                // Banner text color.
                val bannerTextColor: String = "",

                // Banner overlay color.
                val bannerOverlayColor: Int = -1
            ) {
                @Serializable
                data class Tab(
                    val title: String = "",
                    val tabType: Int = 0,
                    val formId: String = "",
                    val groupFinder: Boolean = false
                )
            }
        }
    }
}
