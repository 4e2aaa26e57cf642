/*
 * Maps codes 1 and 2 to circle and rectangle crops, and fromInt throws for any other code.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class CropStyle(val shape: Int) {
    Circle(1),
    Rectangle(2);

    companion object {
        fun fromInt(value: Int) = values().first { it.shape == value }
    }
}
