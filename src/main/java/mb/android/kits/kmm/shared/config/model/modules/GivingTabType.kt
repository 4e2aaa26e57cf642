/*
 * Maps integer tab codes to tabs, and fromInt throws NoSuchElementException for unknown codes.
 */
package mb.android.kits.kmm.shared.config.model.modules

enum class GivingTabType(val type: Int) {
    Giving(1),
    History(2),
    Special(3);

    companion object {
        fun fromInt(value: Int) = values().first { it.type == value }
    }
}
