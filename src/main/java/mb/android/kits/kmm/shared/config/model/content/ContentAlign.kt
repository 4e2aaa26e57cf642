/*
 * Maps codes 1 to 3 to left, center and right alignment.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class ContentAlign(val orientation: Int) {
    Left(1),
    Center(2),
    Right(3);

    companion object {
        /**
         * first throws NoSuchElementException when no constant has the code, as with fromInt(0).
         */
        fun fromInt(value: Int) = values().first { it.orientation == value }
    }
}
