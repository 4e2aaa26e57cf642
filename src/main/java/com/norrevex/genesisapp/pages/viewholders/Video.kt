package com.norrevex.genesisapp.pages.viewholders

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.core.view.setMargins
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItemViewHolder
import com.norrevex.genesisapp.streaming.StreamingService
import com.norrevex.genesisapp.widgets.ExposedSizeImageView
import com.norrevex.genesisapp.widgets.RoundedCornerFrameLayout
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import mb.android.kits.kmm.shared.config.pages.ContentType

/**
 * View holder for displaying a video thumbnail and handling video playback.
 *
 * This view holder is responsible for binding video content to the view, displaying the video's thumbnail image,
 * and managing the rounded corner layout based on whether the video is full-width. It also handles user interaction
 * by triggering the corresponding video player based on the video source.
 *
 * ## Key Features
 * - Displays a thumbnail image for the video using the Picasso library.
 * - Handles full-width or standard margin layout based on the [ContentType.Video] data.
 * - Initiates playback of the video when the user clicks on the item. Supports different video hosts like Vimeo, YouTube, and in-app videos.
 * - Supports custom corner rounding and theming based on the app configuration.
 *
 * @param itemView The root view of the RecyclerView item.
 */
class Video(itemView: View) : PageItemViewHolder(itemView) {
    private var currentItem: ContentType.Video? = null
    private val imageView: ExposedSizeImageView = itemView.findViewById(R.id.pageItemVideoImage)
    private val placeholderView = itemView.findViewById<AspectRatioFrameLayout>(R.id.pageItemVideoPlaceholder).apply {
        // This is a 16:9 frame (16 / 9 ≈ 1.777778), so the placeholder keeps video proportions
        // before a thumbnail arrives.
        setAspectRatio(1.777778f)
    }
    private val roundedCorners = itemView.findViewById<RoundedCornerFrameLayout>(R.id.pageItemVideoRoundedCorner)
        .apply {
            setCornerColor(Config.appearance.backgroundColor)
        }

    private val noMarginLayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )

    private val marginLayoutParams =
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            val margin = GenesisAppApplication.getInstance().resources.getDimensionPixelSize(R.dimen.grid2)
            setMargins(margin)
        }

    /**
     * This is kept as one field so that cancelRequest in bind matches the load started by this
     * recycled holder's previous bind.
     */
    private val picassoTarget: Target = object : Target {
        // On failure the placeholder stays visible.
        override fun onBitmapFailed(errorDrawable: Drawable?) {}

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            imageView.setImageBitmap(bitmap)
            // Hide the placeholder when the image has finished loading
            placeholderView.isVisible = false
        }
    }

    init {
        itemView.setOnClickListener {
            // This is null until the first bind, so taps before then do nothing.
            currentItem?.let { video ->
                StreamingService.StopStreamService(itemView.context, true)

                // Any other player type is ignored, even though the stream service has already
                // been stopped.
                when (KitUtils.VideoPlayerType.fromUrl(video.sourceUrl)) {
                    KitUtils.VideoPlayerType.Vimeo -> showVimeoVideo(video.sourceUrl)
                    KitUtils.VideoPlayerType.Youtube -> showYoutubeVideo(video.sourceUrl)
                    KitUtils.VideoPlayerType.InApp -> showInAppVideo(video.sourceUrl)
                    else -> {}
                }
            }
        }
    }

    fun bind(item: ContentType.Video) {
        this.currentItem = item
        // Both param objects are built once and shared across binds. Full-width items get no
        // margin; others get grid2 on every side.
        roundedCorners.layoutParams = if (item.isFullWidth) noMarginLayoutParams else marginLayoutParams
        roundedCorners.isEnabled = !item.isFullWidth
        // Cancel any old loads, show our loading placeholder, and start a new load
        picasso.cancelRequest(picassoTarget)
        placeholderView.isVisible = true
        // With an empty thumbnail no load starts, so the placeholder shown just above stays
        // visible.
        if (item.thumbnailImage.isNotEmpty()) {
            picasso
                .load(item.thumbnailImage).into(picassoTarget)
        }
    }
}
