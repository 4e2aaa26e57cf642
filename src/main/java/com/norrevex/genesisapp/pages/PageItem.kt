/*
 * Defines the closed set of row kinds that a page list can show: dividers, section titles, generic
 * content, event forms, featured sermons and a live-stream row. pageItems emits these rows in
 * display order.
 */
package com.norrevex.genesisapp.pages

import com.norrevex.fmskit.models.PreviewForm
import com.norrevex.genesisapp.models.MediaItem
import mb.android.kits.kmm.shared.config.model.FeaturedType
import mb.android.kits.kmm.shared.config.pages.ContentType

sealed class PageItem {

    object SectionDivider : PageItem()

    class SectionTitle(val title: String) : PageItem()

    class ContentItem(val contentType: ContentType) : PageItem()

    /** special: a special donation form (the Giving page's Special tab). */
    class Event(val form: PreviewForm, val special: Boolean = false) : PageItem()

    class Sermon(val mediaItem: MediaItem, val type: FeaturedType) : PageItem()

    object LiveStream : PageItem()
}
