/*
 * Shows a text page item with an image, where the item's crop style decides how the image is
 * framed. Circle applies circleTransform to the picasso load, Rectangle enables the rounded-corner
 * frame, and any other style gets neither. Taps forward the bound item's tap to handleContentTap.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItemViewHolder
import com.norrevex.genesisapp.widgets.CircleTransform
import com.norrevex.genesisapp.widgets.RoundedCornerFrameLayout

import mb.android.kits.kmm.shared.config.model.content.CropStyle
import mb.android.kits.kmm.shared.config.pages.ContentType

class TextWithImage(itemView: View): PageItemViewHolder(itemView) {
    private val roundedCornerView = itemView.findViewById<RoundedCornerFrameLayout>(R.id.pageItemTextWithImageRoundedCorner).apply {
        // Set once here; bind only toggles isEnabled.
        cornerColor = Config.appearance.backgroundColor
    }
    /**
     * One transform instance is reused across binds.
     */
    private val circleTransform = CircleTransform()
    private val imageView = itemView.findViewById<ImageView>(R.id.pageItemTextWithImageImage)
    private val headerView = itemView.findViewById<TextView>(R.id.pageItemTextWithImageHeader)
    private val subheaderView = itemView.findViewById<TextView>(R.id.pageItemTextWithImageSubheader)
    private val textView = itemView.findViewById<TextView>(R.id.pageItemTextWithImageText)

    private var currentItem: ContentType.TextWithImage? = null

    init {
        itemView.setOnClickListener { currentItem?.let { handleContentTap(it.tap) } }
    }

    fun bind(item: ContentType.TextWithImage) {
        currentItem = item

        picasso.load(item.imageLayout.imageUrl).apply {
            if (item.imageLayout.cropStyle.cropStyle == CropStyle.Circle) {
                transform(circleTransform)
            }
        }.into(imageView)

        // Recomputed on every bind, so a recycled row that showed a Circle item turns the frame
        // back on for a Rectangle item, and the reverse.
        roundedCornerView.isEnabled = item.imageLayout.cropStyle.cropStyle == CropStyle.Rectangle

        headerView.setTextFromDetails(item.header)
        subheaderView.setTextFromDetails(item.subHeader)
        textView.setTextFromDetails(item.text)
    }
}
