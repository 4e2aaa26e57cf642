/*
 * Turns a configured page into a flat list of display rows, suspending while event forms and the
 * latest sermon are fetched. pageItems walks the sections in order and awaits fetchEvents or
 * fetchSermon inline, so each fetch finishes before later rows are added. Both fetchers wrap
 * callback APIs in coroutines. On failure they resume with an empty list or null, so a failed
 * fetch drops those rows rather than throwing. isDiscoverPage decides whether the live-stream row
 * appears at the top.
 */
@file:JvmName("PageItemKt")

package com.norrevex.genesisapp.pages

import com.android.volley.Response
import com.norrevex.FmsApplication
import com.norrevex.fmskit.models.PreviewForm
import com.norrevex.fmskit.services.Environment
import com.norrevex.fmskit.services.FMSKitServices
import com.norrevex.fmskit.services.Result
import com.norrevex.genesisapp.models.MediaChannel
import com.norrevex.genesisapp.models.MediaItem
import com.norrevex.genesisapp.models.getAuthTokenForFMS
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.net.providers.MediaListProvider
import com.norrevex.genesisapp.streaming.Stream
import mb.android.kits.kmm.shared.config.pages.ContentType.DiscoverEvents
import mb.android.kits.kmm.shared.config.pages.ContentType.DiscoverSermons
import mb.android.kits.kmm.shared.config.pages.Page
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun Page.pageItems(): List<PageItem> {
    val items = arrayListOf<PageItem>()
    // The live-stream row goes first, ahead of any section title, and only on pages holding a
    // discover events or sermons block.
    if (Stream.liveAndEnabled && isDiscoverPage()) {
        items.add(PageItem.LiveStream)
    }
    contentSections.forEach { section ->
        if (section.name.isNotBlank()) {
            items.add(PageItem.SectionTitle(section.name))
        }
        section.contents.forEach {
            when (it) {
                is DiscoverEvents -> {
                    // Fetches run one after another, so a page with two discover blocks waits for
                    // both in turn before returning.
                    val events = fetchEvents(it.formCategoryId)
                    events.forEach { event ->
                        items.add(PageItem.Event(event))
                    }
                }
                is DiscoverSermons -> {
                    fetchSermon(it)?.let { sermon ->
                        items.add(PageItem.Sermon(sermon, it.featuredMode.featuredType))
                    }
                }
                else -> {
                    items.add(PageItem.ContentItem(it))
                }
            }
        }
        // Dividers go only between sections, so a page with a single section gets none and no
        // divider trails the last one.
        if (section != contentSections.last()) {
            items.add(PageItem.SectionDivider)
        }
    }
    return items
}

private suspend fun fetchEvents(categoryId: String): List<PreviewForm> {
    return suspendCoroutine { cont ->

        val listener = Response.Listener<Result<List<PreviewForm>>> { result ->
            val forms = result.data
            // A success flag with null data is handled like a failure and yields no event rows.
            if (result.success && forms != null) {
                cont.resume(forms)
            } else {
                cont.resume(emptyList())
            }
        }
        FMSKitServices.getInstance().getPreviewForms(
            Environment.current(), getAuthTokenForFMS(), 10,
            categoryId, true, true,
            FmsApplication.INSTANCE.volleyRequestQueue, listener
        )
    }
}

private suspend fun fetchSermon(
    sermon: DiscoverSermons
): MediaItem? {
    return suspendCoroutine { cont ->
        val request = MediaListProvider()
        request.requestData { result ->
            when (result) {
                is CallState.Success<*> -> {
                    val channel = result.data as MediaChannel
                    // Only the first channel item becomes the featured sermon, and an empty
                    // channel resumes with null so no row is added.
                    if (channel.items.isNotEmpty()) {
                        val mediaItem = channel.items[0]
                        cont.resume(mediaItem)
                    } else {
                        cont.resume(null)
                    }
                }
                is CallState.Error -> {
                    // An error also resumes with null, so the page still builds without the sermon
                    // row.
                    cont.resume(null)
                }
                /* Do nothing while still loading and no error has occurred */
                else -> {
                }
            }
        }
    }
}

/**
 * Returns on the first DiscoverSermons or DiscoverEvents found, and a page with no sections or no
 * such block returns false.
 */
fun Page.isDiscoverPage(): Boolean {
    contentSections.forEach { section ->
        section.contents.forEach {
            when (it) {
                is DiscoverSermons, is DiscoverEvents -> return true
                else -> {}
            }
        }
    }
    return false
}

/**
 * Applies the same test as isDiscoverPage, so any discover block marks the page as having
 * refreshable content.
 */
fun Page.hasRefreshableContent(): Boolean {
    contentSections.forEach { section ->
        section.contents.forEach {
            when (it) {
                is DiscoverSermons, is DiscoverEvents -> return true
                else -> {}
            }
        }
    }
    return false
}
