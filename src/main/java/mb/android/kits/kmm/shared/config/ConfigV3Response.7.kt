package mb.android.kits.kmm.shared.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ConfigV3Response {

    /**
     * id has no default, so decoding fails without it.
     */
    @Serializable
    class Page(
        private val id: String
    ) {

        /**
         * id and displayOrder have no defaults, so decoding fails if either key is missing.
         */
        @Serializable
        class ContentSection(
            private val id: String,
            private val displayOrder: Int
        ) {

            /**
             * Every field has a default, so a key missing from the JSON decodes to that default;
             * -1 and "" mean unset. contentAlign is read from and written to the key "alignment".
             * tapDestination becomes "" when its key is absent, but stays null when the JSON sends
             * null.
             */
            @Serializable
            data class Content(
                //calendar
                val calendarFeeds: List<String> = emptyList(),
                val chmsFeedsEnabled: Boolean = false,
                val icalFeedUrl: String = "",

                //common stuff
                val showFeatured: Boolean = false,
                val featuredType: Int = -1,
                val layoutType: Int = -1,
                val featuredId: String? = null,
                val enabled: Boolean = false,
                val id: String = "",
                val contentType: Int = -1,
                val displayOrder: Int = -1,
                val tapType: Int = -1,
                val tapDestination: String? = "",
                val formCategoryId: String = "",
                val tabs: List<Tab> = emptyList(),
                val specialDonationCategoryId: String = "",

                //video
                val videoUrl: String = "",

                val isFullWidth: Boolean = false,
                val appearanceType: Int = -1,
                @SerialName("alignment")
                val contentAlign: Int = -1,

                val text: String = "",

                //header
                val headerSize: Int = -1,
                val headerText: String = "",
                val headerTextColor: Int = -1,

                //subheader
                val subheaderText: String = "",
                val subheaderTextColor: Int = -1,

                val textColor: Int = -1,
                val imageUrl: String = "",
                val thumbnailImage: String = "",
                val cropStyle: Int = -1,

                //image banner
                val bannerText: String = "",
                val bannerTextColor: String = "",
                val bannerOverlayColor: Int = -1
            )
        }
    }
}
