/*
 * Maps codes 1 and 2 to list and grid layouts, and fromInt throws for any other code.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class LayoutType(val type: Int) {
    List(1),
    Grid(2);

    companion object {
        fun fromInt(value: Int): LayoutType = values().first { it.type == value }
    }
}
