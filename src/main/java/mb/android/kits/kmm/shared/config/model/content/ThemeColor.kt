/*
 * Maps codes 1 to 4 to theme color roles, and fromInt throws NoSuchElementException for any other
 * code.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class ThemeColor(val type: Int) {
    Action(1),
    Accent(2),
    PrimaryText(3),
    SecondaryText(4);

    companion object {
        fun fromInt(value: Int) = values().first { it.type == value }
    }
}
