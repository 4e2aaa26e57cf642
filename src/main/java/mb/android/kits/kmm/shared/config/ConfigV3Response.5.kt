package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

@Serializable
class ConfigV3Response(
    private val menu: List<Menu> = emptyList()
) {

    @Serializable
    class Settings(
        val app: App = App(),
        val appearance: Appearance = Appearance()
    ) {

        @Serializable
        class Appearance(
            val colorScheme: ColorScheme = ColorScheme(),
            val menuStyle: Int = 0,
            val textColor: TextColor = TextColor(),
            val style: Int = 0
        )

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
     * Id and name have no defaults, so decoding fails when a page lacks either.
     */
    @Serializable
    class Page(
        private val id: String,
        private val name: String,
        private val contentSections: List<ContentSection> = emptyList()
    )
}
