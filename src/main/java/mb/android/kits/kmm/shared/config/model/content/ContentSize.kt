/*
 * Maps codes 1 to 3 to small, medium and large, and fromInt throws for any other code.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class ContentSize(val size: Int) {
    Small(1),
    Medium(2),
    Large(3);

    companion object {
        fun fromInt(value: Int) = values().first { it.size == value }
    }
}
