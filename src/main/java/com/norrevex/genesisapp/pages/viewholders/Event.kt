/*
 * Shows an event preview row: an image or placeholder, the event's name and date, and a share
 * button. Colors come from Config.appearance once, in the constructor. bind stores the form and
 * the special flag that the row and share click listeners read, then starts a Picasso load into a
 * field-held target. The image view is hidden at each bind and shown again only when a bitmap
 * loads; the placeholder is shown for a null or empty URL or a failed load.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norrevex.fmskit.models.PreviewForm
import com.norrevex.fmskit.services.Environment
import com.norrevex.fmskit.utils.Constants
import com.norrevex.fmskit.utils.TType
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItem
import com.norrevex.genesisapp.pages.PageItemViewHolder
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.widgets.RoundedCornerFrameLayout
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.util.Locale

class Event(itemView: View) : PageItemViewHolder(itemView) {
    private val imageView: ImageView
    private val placeholderView: ImageView
    private val titleView: TextView
    private val dateView: TextView

    /**
     * Set by bind; both click listeners do nothing while it is null.
     */
    private var currentEvent: PreviewForm? = null
    private var currentSpecial = false

    init {
        imageView = itemView.findViewById(R.id.pageItemEventImage)
        placeholderView = itemView.findViewById<ImageView>(R.id.pageItemEventImagePlaceholder).apply {
            setBackgroundColor(Config.appearance.backgroundColorForPlaceholder)
        }
        titleView = itemView.findViewById<TextView>(R.id.pageItemEventTitle).apply {
            setTextColor(Config.appearance.primaryTextColor)
        }
        dateView = itemView.findViewById<TextView>(R.id.pageItemEventDate).apply {
            setTextColor(Config.appearance.secondaryTextColor)
        }

        itemView.setOnClickListener {
            currentEvent?.let { openEvent(it.id, currentSpecial) }
        }

        itemView.findViewById<RoundedCornerFrameLayout>(R.id.pageItemEventRoundedCorner).apply {
            cornerColor = Config.appearance.backgroundColor
        }

        itemView.findViewById<TextView>(R.id.pageItemEventHeader).apply {
            setTextColor(Config.appearance.actionColor)
        }

        itemView.findViewById<ImageView>(R.id.pageItemEventShare).apply {
            setImageDrawable(Config.appearance.shareButtonDrawable)
            setOnClickListener {
                currentEvent?.let { shareEvent(it) }
            }
        }
    }

    fun bind(item: PageItem.Event) {
        currentEvent = item.form
        currentSpecial = item.special

        // Cancelling first stops an earlier item's bitmap from landing on this recycled row, and
        // hiding the image keeps the old bitmap off screen until the new one loads.
        picasso.cancelRequest(picassoTarget)

        imageView.visibility = View.INVISIBLE

        item.form.imageUrl?.let {
            if (it.isNotEmpty()) {
                picasso
                    .load(it)
                    .into(picassoTarget)
            } else {
                placeholderView.visibility = View.VISIBLE
            }
        } ?: run {
            placeholderView.visibility = View.VISIBLE
        }

        titleView.text = item.form.name
        dateView.text = item.form.eventDateString
    }

    /**
     * Kept in a field because Picasso holds its targets weakly.
     */
    private val picassoTarget = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            imageView.visibility = View.VISIBLE
            placeholderView.visibility = View.INVISIBLE
            imageView.setImageBitmap(bitmap)
        }

        override fun onBitmapFailed(errorDrawable: Drawable?) {
            placeholderView.visibility = View.VISIBLE
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }

    private fun shareEvent(event: PreviewForm) {
        // Builds the form link from Constants.FORM_URL, the current environment's base URL, the
        // event id and TType.ministryOne; Locale.US keeps the formatting the same whatever the
        // device locale.
        val formUrl = String.format(Locale.US, Constants.FORM_URL, Environment.current().fmsBaseUrl, event.id, TType.ministryOne.value)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, context.resources.getString(R.string.share_event_format_string, event.name, formUrl))
        intent.type = "text/plain"
        // If no activity reference is available, the share is dropped without notice.
        GenesisBaseActivity.currentActivityReference?.get()?.startActivity(intent)
    }
}
