/*
 * Maps codes 1 to 4 to darkening levels, where code 1 rather than 0 means None, so fromInt(0)
 * throws.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class DarkenLevel(val darkness: Int) {
    None(1),
    Light(2),
    Medium(3),
    Dark(4);

    companion object {
        fun fromInt(value: Int) = values().first { it.darkness == value }
    }
}
