/*
 * Maps codes 1 to 4 to tap actions, where code 1 means None, and fromInt throws for any other
 * code.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class TapType(val tapType: Int) {
    None(1),
    Page(2),
    Form(3),
    Url(4);

    companion object {
        fun fromInt(value: Int) = values().first { it.tapType == value }
    }
}
