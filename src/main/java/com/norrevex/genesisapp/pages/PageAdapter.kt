/*
 * Renders a page's item list in a RecyclerView by mapping each PageItem to an integer view type,
 * building the matching view holder for that type and binding the item into it. getItemViewType
 * and onCreateViewHolder must agree on the numbers. onBindViewHolder then checks the holder's
 * class before binding, so a mismatch leaves the row unbound instead of failing. The live stream
 * row can be added at the top or removed while the list is shown, and attach and detach events are
 * passed on to each holder with the host activity.
 */
package com.norrevex.genesisapp.pages

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.pages.viewholders.Banner
import com.norrevex.genesisapp.pages.viewholders.Event
import com.norrevex.genesisapp.pages.viewholders.Link
import com.norrevex.genesisapp.pages.viewholders.LiveStream
import com.norrevex.genesisapp.pages.viewholders.Sermon
import com.norrevex.genesisapp.pages.viewholders.Text
import com.norrevex.genesisapp.pages.viewholders.TextWithImage
import com.norrevex.genesisapp.pages.viewholders.Title
import com.norrevex.genesisapp.pages.viewholders.Video
import mb.android.kits.kmm.shared.config.pages.ContentType

/**
 * The stream methods replace pageItems rather than mutating it, and each replacement is followed
 * by the matching notify call so the RecyclerView stays in step.
 */
class PageAdapter(var pageItems: List<PageItem>, val activity: Activity) :
    RecyclerView.Adapter<PageItemViewHolder>() {

    // View types: 0-5 for content blocks, 100 and up for page sections
    override fun getItemViewType(position: Int): Int {
        // The listed content types have no row layout and throw here, so a page whose items
        // include one of them fails as soon as that row is laid out. For example, a Text item
        // gives 3 and a Sermon section gives 101.
        return when (val pageItem = pageItems[position]) {
            is PageItem.ContentItem -> when (pageItem.contentType) {
                is ContentType.Banner -> 0
                is ContentType.Divider -> 1
                is ContentType.LinkButton -> 2
                is ContentType.Text -> 3
                is ContentType.TextWithImage -> 4
                is ContentType.Video -> 5
                is ContentType.Calendar,
                is ContentType.Contact,
                is ContentType.DiscoverEvents,
                is ContentType.Sermons,
                is ContentType.DiscoverSermons,
                is ContentType.Giving,
                is ContentType.People,
                is ContentType.Events,
                is ContentType.Groups -> throw RuntimeException("ContentType is not supported: ${pageItem.contentType::class.java.simpleName}.")
            }
            is PageItem.SectionDivider -> 100
            is PageItem.Event -> 102
            is PageItem.Sermon -> 101
            is PageItem.SectionTitle -> 103
            is PageItem.LiveStream -> 104
        }
    }

    /**
     * Each number here must match one that getItemViewType returns, and any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageItemViewHolder {
        return when (viewType) {
            3 -> PageItemViewHolder.text(parent)
            0 -> PageItemViewHolder.banner(parent)
            2 -> PageItemViewHolder.link(parent)
            5 -> PageItemViewHolder.video(parent)
            4 -> PageItemViewHolder.textWithImage(parent)
            1 -> PageItemViewHolder.contentDivider(parent)
            103 -> PageItemViewHolder.title(parent)
            102 -> PageItemViewHolder.event(parent)
            101 -> PageItemViewHolder.sermon(parent)
            100 -> PageItemViewHolder.sectionDivider(parent)
            104 -> PageItemViewHolder.livestream(parent)
            else -> throw IllegalArgumentException("The viewType $viewType is not supported.")
        }
    }

    override fun onBindViewHolder(holder: PageItemViewHolder, position: Int) {
        when (val pageItem = pageItems[position]) {
            is PageItem.ContentItem -> {
                // Dividers have nothing to bind, so they fall into the empty branch together with
                // the unsupported types.
                when (val contentType = pageItem.contentType) {
                    is ContentType.Banner -> if (holder is Banner) holder.bind(contentType)
                    is ContentType.LinkButton -> if (holder is Link) holder.bind(contentType)
                    is ContentType.Text -> if (holder is Text) holder.bind(contentType)
                    is ContentType.TextWithImage -> if (holder is TextWithImage) holder.bind(
                        contentType
                    )
                    is ContentType.Video -> if (holder is Video) holder.bind(contentType)
                    else -> {}
                }
            }
            is PageItem.SectionTitle -> if (holder is Title) holder.bind(pageItem)
            is PageItem.Event -> if (holder is Event) holder.bind(pageItem)
            is PageItem.Sermon -> if (holder is Sermon) holder.bind(pageItem)
            is PageItem.LiveStream -> if (holder is LiveStream) holder.bind()
            else -> {}
        }
    }

    override fun getItemCount(): Int {
        return pageItems.size
    }

    /**
     * The holder receives the activity given to the adapter on attach and again on detach.
     */
    override fun onViewAttachedToWindow(holder: PageItemViewHolder) {
        holder.onAttach(activity)
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: PageItemViewHolder) {
        holder.onDetach(activity)
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Inserts the stream row at position 0 only when none is present, so repeated status events
     * keep at most one.
     */
    fun addStreamItem() {
        if (pageItems.firstOrNull { it is PageItem.LiveStream } == null) {
            pageItems = listOf(PageItem.LiveStream) + pageItems
            notifyItemInserted(0)
        }
    }

    /**
     * Rebuilds the list without stream rows and notifies the removal at the recorded index.
     * Because addStreamItem keeps a single row, that index is where the row was, for example 0
     * after an add. When no stream row exists, nothing is notified.
     */
    fun removeStreamItem() {
        var removeIndex: Int? = null
        pageItems = pageItems.filterIndexed { index, item ->
            val isStreamItem = item is PageItem.LiveStream
            if (isStreamItem) {
                removeIndex = index
            }
            !isStreamItem
        }
        removeIndex?.let { notifyItemRemoved(it) }
    }
}
