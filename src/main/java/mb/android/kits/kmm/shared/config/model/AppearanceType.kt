/*
 * Maps style codes 1 and 2 to Link and Button, and fromInt throws for any other code.
 */
package mb.android.kits.kmm.shared.config.model

enum class AppearanceType(val style: Int) {
    Link(1),
    Button(2);

    companion object {
        fun fromInt(value: Int) = values().first { it.style == value }
    }
}
