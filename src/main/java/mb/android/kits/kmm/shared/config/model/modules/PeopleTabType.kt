/*
 * Maps integer tab codes to tabs, and fromInt throws NoSuchElementException for unknown codes.
 */
package mb.android.kits.kmm.shared.config.model.modules

enum class PeopleTabType(val type: Int) {
    Groups(1),
    Directory(2);

    companion object {
        fun fromInt(value: Int) = values().first { it.type == value }
    }
}
