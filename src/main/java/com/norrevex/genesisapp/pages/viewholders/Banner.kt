/*
 * Shows one banner content item as a card: an image loaded by Picasso into a held target, an
 * optional text overlay, a darkening layer and a placeholder that stays visible until a bitmap
 * arrives. The constructor looks up the views and builds two reusable layout params. bind stores
 * the item for the click listener, then picks the text, placeholder color, width, image and
 * darkening from the item's banner layout. Each bind cancels the previous image request before
 * starting a new one, so a recycled holder does not get the bitmap meant for an earlier item.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItemViewHolder
import com.norrevex.genesisapp.utils.rgbToHsl
import com.norrevex.genesisapp.widgets.ExposedSizeImageView
import com.norrevex.genesisapp.widgets.RoundedCornerFrameLayout
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import mb.android.kits.kmm.shared.config.model.content.DarkenLevel
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.Layout

class Banner(itemView: View) : PageItemViewHolder(itemView) {
    private val imageView: ExposedSizeImageView
    private val textView: TextView
    private val placeholderView: AspectRatioFrameLayout
    private val roundedCorners: RoundedCornerFrameLayout
    private val darkeningView: View

    private val noMarginLayoutParams: FrameLayout.LayoutParams
    private val marginLayoutParams: FrameLayout.LayoutParams

    /**
     * Item last passed to bind; while it is null, taps on the row are ignored.
     */
    private var currentItem: ContentType.Banner? = null

    init {
        imageView = itemView.findViewById(R.id.pageItemBannerImage)
        textView = itemView.findViewById(R.id.pageItemBannerText)
        placeholderView = itemView.findViewById<AspectRatioFrameLayout>(R.id.pageItemSermonPlaceholder).apply {
            // 16:9
            setAspectRatio(1.777778f)
        }
        roundedCorners = itemView.findViewById<RoundedCornerFrameLayout>(R.id.pageItemBannerRoundedCorner).apply {
            cornerColor = Config.appearance.backgroundColor
        }
        darkeningView = itemView.findViewById(R.id.pageItemBannerDarkening)

        // Two shared params objects are swapped in bind by the full-width flag, so no new params
        // are made per bind; only marginLayoutParams gets the grid2 inset on all four sides.
        noMarginLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        marginLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = GenesisAppApplication.getInstance().resources.getDimensionPixelSize(R.dimen.grid2)
        marginLayoutParams.setMargins(margin, margin, margin, margin)

        itemView.setOnClickListener {
            currentItem?.let { handleContentTap(it.tap) }
        }
    }

    fun bind(item: ContentType.Banner) {
        currentItem = item

        val layout = item.bannerLayout
        when (layout) {
            is Layout.Banner.BannerWithText -> {
                textView.setTextFromDetails(layout.bannerText)

                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                // The packed int is split into channels by shifting and masking: 0xFF336699 gives
                // 0x33, 0x66, 0x99, that is 51, 102, 153.
                val color = Color.parseColor(layout.bannerText.color)
                val textColorLuminance = rgbToHsl(color shr 16 and 0xff, color shr 8 and 0xff, color and 0xff).lightness
                // Text with lightness of 50 or more gets the dark image background and darker text
                // gets the light one, which keeps the text readable while the image loads or if it
                // fails.
                if (textColorLuminance >= 50) {
                    placeholderView.setBackgroundColor(Config.appearance.backgroundColorForImageDark)
                } else {
                    placeholderView.setBackgroundColor(Config.appearance.backgroundColorForImageLight)
                }
            }
            else -> {
                textView.visibility = View.GONE
                placeholderView.setBackgroundColor(Color.BLACK)
            }
        }

        val isFullWidth = when (layout) {
            is Layout.Banner.SimpleBanner -> layout.isFullWidth
            is Layout.Banner.BannerWithText -> layout.isFullWidth
            else -> false
        }
        // Full-width banners drop the margin and disable the rounded corner view; any other layout
        // gets the margins.
        roundedCorners.layoutParams = if (isFullWidth) noMarginLayoutParams else marginLayoutParams
        roundedCorners.isEnabled = !isFullWidth

        val imageUrl = when (layout) {
            is Layout.Banner.SimpleBanner -> layout.imageUrl
            is Layout.Banner.BannerWithText -> layout.imageUrl
            else -> null
        }

        // Cancel first so that a late bitmap from the previous item cannot hide the placeholder
        // that is reset below. With no URL the placeholder stays shown.
        picasso.cancelRequest(picassoTarget)
        placeholderView.visibility = View.VISIBLE

        if (imageUrl != null) {
            picasso.load(imageUrl).into(picassoTarget)
        }

        darkenImage(item)
    }

    /**
     * Kept in a field because Picasso holds its targets only weakly, so a local object could be
     * collected before the load finishes. A failed load leaves the placeholder visible.
     */
    private val picassoTarget = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            imageView.setImageBitmap(bitmap)
            placeholderView.visibility = View.GONE
        }

        override fun onBitmapFailed(errorDrawable: Drawable?) {}
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }

    private fun darkenImage(item: ContentType.Banner) {
        val layout = item.bannerLayout

        val overlayLevel = when (layout) {
            is Layout.Banner.SimpleBanner -> layout.bannerOverlayLevel.level
            is Layout.Banner.BannerWithText -> layout.bannerOverlayLevel.level
        }

        // Reset to visible first, since a recycled holder may still be GONE from an earlier item
        // at level None; the other levels only change the background color.
        darkeningView.visibility = View.VISIBLE

        when(overlayLevel) {
            DarkenLevel.None -> darkeningView.visibility = View.GONE
            DarkenLevel.Light -> darkeningView.setBackgroundColor(context.resources.getColor(R.color.bannerDarkening1))
            DarkenLevel.Medium -> darkeningView.setBackgroundColor(context.resources.getColor(R.color.bannerDarkening2))
            DarkenLevel.Dark -> darkeningView.setBackgroundColor(context.resources.getColor(R.color.bannerDarkening3))
        }
    }
}
