/*
 * Maps codes 1 to 3 to the bottom, slide-out and tiled menu styles, and fromInt throws for any
 * other code.
 */
package mb.android.kits.kmm.shared.config.model

enum class MenuStyle(val style: Int) {
    Bottom(1),
    SlideOut(2),
    Tiled(3);

    companion object {
        fun fromInt(value: Int) = values().first { it.style == value }
    }
}
