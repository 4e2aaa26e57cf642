package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a field missing from the JSON decodes to an empty value rather
 * than failing deserialization.
 */
@Serializable
class ConfigV3Response private constructor(
    val settings: Settings = Settings(),
    val menu: List<Menu> = emptyList(),
    val pages: List<Page> = emptyList(),
) {

    @Serializable
    class Page private constructor(
        val id: String = "",
        val name: String = "",
        val contentSections: List<ContentSection> = emptyList(),
    ) {
        @Serializable
        class ContentSection private constructor(
            val id: String = "",
            val name: String = "",
            val displayOrder: Int = 0,
            val contents: List<Content> = emptyList(),
        )
    }
}
