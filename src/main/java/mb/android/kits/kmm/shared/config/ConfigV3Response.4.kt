package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

@Serializable
class ConfigV3Response {
    @Serializable
    class Settings {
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
}
