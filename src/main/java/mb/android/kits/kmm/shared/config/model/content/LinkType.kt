/*
 * Maps codes 1 and 2 to Link and Button, and fromInt throws NoSuchElementException for any other
 * code.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class LinkType(val linkType: Int) {
    Link(1),
    Button(2);

    companion object {
        fun fromInt(value: Int): LinkType = values().first { it.linkType == value }
    }
}
