/*
 * Declares kotlinx.serialization data classes for a layered configuration: a response with a theme
 * and titles, and nested Page, ContentSection, Content and Tab types. Pages hold ordered sections,
 * sections hold content items either in one list or split over two columns, and content items can
 * carry tabs. Each property has a default, so a field missing from the input is decoded as that
 * default, such as an empty string, zero, false or null. Most properties are private, so outside
 * this file only Content.tabs and the Tab fields can be read.
 */
package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

@Serializable
data class ConfigV3Response(
    private val theme: ModelTheme? = null,
    private val id: String = "",
    private val subtitle: String = "",
    private val title: String = ""
){

    /**
     * Page is nested under ConfigV3Response as a type, but no ConfigV3Response property holds Page
     * values.
     */
    @Serializable
    data class Page(
        private val contentSections: List<ContentSection> = listOf(),
        private val type: Int = 0,
        private val pageType: PageType? = null,
        private val title: String = "",
        private val linkType: LinkType? = null,
        private val id: String = ""
    ){
        /**
         * Contents can sit in contents or in columnOneContent and columnTwoContent; displayOrder
         * defaults to 0, so sections that omit it tie.
         */
        @Serializable
        data class ContentSection(
            private val backgroundColor: String? = null,
            private val backgroundColorId: String = "",
            private val contents: List<Content> = listOf(),
            private val layoutType: LayoutType? = null,
            private val columnWidth: ColumnWidth? = null,
            private val columnOneContent: List<Content> = listOf(),
            private val columnTwoContent: List<Content> = listOf(),
            private val id: String = "",
            private val displayOrder: Int = 0
        ) {
            /**
             * Most of these settings are plain Int codes, and colors mix types: headerTextColor
             * and textColor are Int, while bannerTextColor is a String that defaults to "#FFFFFF".
             */
            @Serializable
            data class Content(
                private val calendarFeeds: List<String> = listOf(),
                private val chmsFeedsEnabled: Boolean = false,
                private val icalFeedUrl: String = "",
                private val showFeatured: Boolean = false,
                private val featuredType: Int = 0,
                private val layoutType: Int = 0,
                private val featuredId: String? = null,
                private val enabled: Boolean = false,
                private val id: String = "",
                private val contentType: Int = 0,
                private val displayOrder: Int = 0,
                private val tapType: Int = 0,
                private val tapDestination: String? = null,
                private val formCategoryId: String = "",
                val tabs: List<Tab> = listOf(),
                private val specialDonationCategoryId: String = "",
                private val videoUrl: String = "",
                private val isFullWidth: Boolean = false,
                private val appearanceType: Int = 0,
                private val contentAlign: Int = 0,
                private val text: String = "",
                private val headerSize: Int = 0,
                private val headerText: String = "",
                private val headerTextColor: Int = 0,
                private val subheaderText: String = "",
                private val subheaderTextColor: Int = 0,
                private val textColor: Int = 0,
                private val imageUrl: String = "",
                private val thumbnailImage: String = "",
                private val cropStyle: Int = 0,
                private val bannerText: String = "",
                private val bannerTextColor: String = "#FFFFFF",
                private val bannerOverlayColor: Int = 0
            ) {
                // All four fields are public, so a caller can walk Content.tabs and read each
                // tab's formId and groupFinder directly.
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
