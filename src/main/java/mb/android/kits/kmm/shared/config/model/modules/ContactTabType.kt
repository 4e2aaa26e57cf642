/*
 * Maps integer tab codes to tabs, and fromInt throws NoSuchElementException for unknown codes.
 */
package mb.android.kits.kmm.shared.config.model.modules

enum class ContactTabType(val type: Int) {
    Contact(1),
    Prayer(2);

    companion object {
        fun fromInt(value: Int) = values().first { it.type == value }
    }
}
