/*
 * Shows a featured or latest sermon card with three tap targets: the card opens the details
 * screen, the image plays the media, and the share icon sends plain text. bind stores the sermon
 * in currentSermon, and every click listener reads it at click time, so a recycled holder acts on
 * whatever was bound last. The artwork loads through picasso into a single Target field, and each
 * bind cancels the earlier request first. Activities are started through
 * GenesisBaseActivity.currentActivityReference, and nothing happens when that reference or its
 * activity is null.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.analytics.MetaDataTypes
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.NavigationUtil
import com.norrevex.genesisapp.media.PlayerActivity
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.MediaItem
import com.norrevex.genesisapp.pages.PageItem
import com.norrevex.genesisapp.pages.PageItemViewHolder
import com.norrevex.genesisapp.sermons.SermonDetailsActivity
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.widgets.RoundedCornerFrameLayout
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import mb.android.kits.kmm.shared.config.model.FeaturedType

class Sermon(itemView: View): PageItemViewHolder(itemView) {
    private val imageContainer = itemView.findViewById<RoundedCornerFrameLayout>(R.id.pageItemSermonRoundedCorner)
    private val imageView = itemView.findViewById<ImageView>(R.id.pageItemSermonImage)
    private val placeholderView = itemView.findViewById<AspectRatioFrameLayout>(R.id.pageItemSermonPlaceholder).apply {
        setAspectRatio(16f / 9f)
    }

    private val headerView = itemView.findViewById<TextView>(R.id.pageItemSermonHeader).apply {
        setTextColor(Config.appearance.actionColor)
    }

    private val titleView = itemView.findViewById<TextView>(R.id.pageItemSermonTitle).apply {
        setTextColor(Config.appearance.primaryTextColor)
    }

    private val dateView = itemView.findViewById<TextView>(R.id.pageItemSermonDate).apply {
        setTextColor(Config.appearance.secondaryTextColor)
    }

    private val latestHeader = context.getString(R.string.discover_latest_sermon)
    private val featuredHeader = context.getString(R.string.discover_featured_sermon)

    /**
     * Null until the first bind; the listeners in init do nothing while it is null.
     */
    private var currentSermon: PageItem.Sermon? = null

    init {
        itemView.setOnClickListener {
            currentSermon?.let {
                openSermonDetails(it)
            }
        }

        imageContainer.setOnClickListener {
            currentSermon?.mediaItem?.let {
                playSermon(it)
            }
        }

        itemView.findViewById<ImageView>(R.id.pageItemSermonShare).apply {
            setImageDrawable(Config.appearance.shareButtonDrawable)
            setOnClickListener {
                currentSermon?.let {
                    shareSermon(it)
                }
            }
        }
    }

    fun bind(sermon: PageItem.Sermon) {
        currentSermon = sermon
        headerView.text = when (sermon.type) {
            FeaturedType.Latest -> latestHeader
            FeaturedType.Featured -> featuredHeader
        }

        titleView.text = sermon.mediaItem.title
        dateView.text = sermon.mediaItem.sinceDateString

        // Cancels any load still pending for the previous sermon so its bitmap cannot land in this
        // recycled row after the new sermon is bound.
        picasso.cancelRequest(picassoTarget)
        if (sermon.mediaItem.hasImage()) {
            imageContainer.visibility = View.VISIBLE

            // The placeholder keeps a 16:9 box shown until onBitmapLoaded hides it; a failed load
            // leaves it visible.
            placeholderView.visibility = View.VISIBLE
            picasso
                .load(sermon.mediaItem.imageUrl)
                .into(picassoTarget)
        } else {
            // With no image the whole container is hidden, so the image tap target that plays the
            // sermon cannot be reached.
            imageContainer.visibility = View.GONE
        }
    }

    /**
     * Kept as one field so cancelRequest in bind targets the same object each time.
     */
    private val picassoTarget = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            imageView.setImageBitmap(bitmap)
            placeholderView.visibility = View.GONE
        }
        override fun onBitmapFailed(errorDrawable: Drawable?) {}
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }

    private fun playSermon(mediaItem: MediaItem) {
        // Analytics are logged before the type check, so a play event is recorded even for types
        // that fall into the Unit branches.
        logPlayAnalytics(mediaItem)

        when (mediaItem.contentType) {
            // Unknown content is treated as video, and HTML content is routed by player type. The
            // InApp path passes the title, while the plain video path does not.
            KitUtils.MediaContentType.Unknown, KitUtils.MediaContentType.Video -> showInAppVideo(mediaItem.url)
            KitUtils.MediaContentType.Audio -> playAudioSermon(mediaItem)
            KitUtils.MediaContentType.HTML -> when (mediaItem.videoPlayerType) {
                KitUtils.VideoPlayerType.Vimeo -> showVimeoVideo(mediaItem.url)
                KitUtils.VideoPlayerType.Youtube -> showYoutubeVideo(mediaItem.url)
                KitUtils.VideoPlayerType.InApp -> showInAppVideo(mediaItem.url, mediaItem.title)
                else -> Unit
            }
            else -> Unit
        }
    }

    private fun playAudioSermon(mediaItem: MediaItem) {
        GenesisBaseActivity.currentActivityReference?.get()?.let { activity ->
            val intent = PlayerActivity.getStartIntent(activity, mediaItem)
            activity.startActivity(intent)
        }
    }

    private fun openSermonDetails(sermon: PageItem.Sermon) {
        // Cleared before the activity lookup, so it changes even when no activity is available to
        // start.
        NavigationUtil.GO_BACK_TO_MENU = false
        GenesisBaseActivity.currentActivityReference?.get()?.let { activity ->
            Intent(activity, SermonDetailsActivity::class.java).let { intent ->
                intent.putExtra(Constants.argTappedItem, sermon.mediaItem)
                activity.startActivity(intent)
            }
        }
    }

    private fun shareSermon(sermon: PageItem.Sermon) {
        val sermonShareCopy = context.getString(
            R.string.share_sermon_format_string, sermon.mediaItem.title, sermon.mediaItem.shareUrl
        )
        // Sent as a text/plain ACTION_SEND without a chooser; the text is the formatted title and
        // share URL.
        Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, sermonShareCopy)
            type = "text/plain"
        }.let { intent ->
            GenesisBaseActivity.currentActivityReference?.get()?.let { activity ->
                activity.startActivity(intent)
            }
        }
    }

    private fun logPlayAnalytics(mediaItem: MediaItem) {
        // The media URL also serves as the resource ID in the analytics metadata.
        hashMapOf(
            MetaDataTypes.RESOURCE_ID to mediaItem.url,
            MetaDataTypes.RESOURCE_NAME to mediaItem.title,
            MetaDataTypes.RESOURCE_DATE to mediaItem.dateString
        ).let { metaData ->
            AnalyticsEvent.logWithMetaData(MbaTypes.EventType.SERMON, MbaTypes.EventNames.PLAY, metaData)
        }
    }
}
