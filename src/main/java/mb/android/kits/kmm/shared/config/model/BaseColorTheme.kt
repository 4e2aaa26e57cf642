/*
 * Maps codes 1 and 2 to Light and Dark, and fromInt throws NoSuchElementException for any other
 * code.
 */
package mb.android.kits.kmm.shared.config.model

enum class BaseColorTheme(val value: Int) {
    Light(1),
    Dark(2);

    companion object {
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
