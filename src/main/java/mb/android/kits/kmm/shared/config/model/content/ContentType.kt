/*
 * Maps integer codes to the kinds of content block.
 */
package mb.android.kits.kmm.shared.config.model.content

/**
 * The codes are not contiguous: 1, 6 and 11 to 99 have no constant, so fromInt(6) throws
 * NoSuchElementException while fromInt(100) gives DiscoverEvents.
 */
enum class ContentType(val type: Int) {
    Sermons(2),
    Giving(3),
    Events(4),
    Contact(5),
    SCCRMCheckIn(7),
    ShareFaithDevotionals(8),
    SCCRMPeople(9),
    Calendar(10),
    DiscoverEvents(100),
    DiscoverSermons(101),
    Divider(102),
    Video(103),
    Text(104),
    TextWithImage(105),
    LinkButton(106),
    Banner(107);

    companion object {
        fun fromInt(value: Int): ContentType = values().first { it.type == value }
    }
}
