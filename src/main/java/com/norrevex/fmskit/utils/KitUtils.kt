package com.norrevex.fmskit.utils

/**
 * The forms kit's shared helpers.
 */
object KitUtils {

    /** The kit's theme, from the config's colour theme value (1 light, 2 dark). */
    enum class ThemeStyle(val value: Int) {
        Light(1),
        Dark(2);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): ThemeStyle = values().first { it.value == value }
        }
    }

    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value == null || value.isEmpty()

    @JvmStatic
    fun isNullOrEmptyOrWhitespace(value: String?): Boolean = value == null || value.isBlank()
}
