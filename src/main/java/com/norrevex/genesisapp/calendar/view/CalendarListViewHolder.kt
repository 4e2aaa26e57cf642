/*
 * Binds one calendar list row: the holder looks up its title, time, thumbnail and margin views
 * once, colours them from Config.appearance when built, and bind fills them from a
 * CalendarUIModel.Item. The item last passed to bind is kept, so a tap opens
 * CalendarEventDetailActivity for its apiItem; create inflates the row layout for an adapter.
 */
package com.norrevex.genesisapp.calendar.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.calendar.models.CalendarUIModel
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.widgets.RoundedCornerFrameLayout
import com.squareup.picasso.Picasso

class CalendarListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
	private val name: TextView = view.findViewById(R.id.calendarEventItemTitle)
	private val time: TextView = view.findViewById(R.id.calendarEventItemTime)
	private val imageContainer: RoundedCornerFrameLayout =
		view.findViewById(R.id.calendarEventItemImageContainer)
	private val image: ImageView = view.findViewById(R.id.calendarEventItemImage)
	private val imageMargin: Space = view.findViewById(R.id.calendarEventItemImageMargin)
	
	/**
	 * Null until the first bind; while it is null a tap on the row does nothing.
	 */
	private var calendarItem: CalendarUIModel.Item? = null
	
	init {
		imageContainer.setCornerColor(Config.appearance.backgroundColor)
		image.setBackgroundColor(Config.appearance.backgroundColorForImage)
		name.setTextColor(Config.appearance.primaryTextColor)
		time.setTextColor(Config.appearance.secondaryTextColor)
		view.setOnClickListener {
			// Reads the field at click time, so a recycled holder opens whichever item it was last
			// bound to.
			calendarItem?.let { c ->
				CalendarEventDetailActivity.startActivity(it.context, c.apiItem)
			}
		}
	}
	
	companion object {
		fun create(parent: ViewGroup): CalendarListViewHolder {
			val view: View = LayoutInflater.from(parent.context)
				.inflate(R.layout.calendar_event_item, parent, false)
			return CalendarListViewHolder(view)
		}
	}
	
	fun bind(calendarItem: CalendarUIModel.Item) {
		this.calendarItem = calendarItem
		name.text = calendarItem.title
		time.text = calendarItem.timeText()
		// The margin follows the container, so hiding the thumbnail also removes its spacing.
		imageContainer.visibility = if (calendarItem.showThumbnail) View.VISIBLE else View.GONE
		imageMargin.visibility = if (calendarItem.showThumbnail) View.VISIBLE else View.GONE
		// An empty URL loads the placeholder itself; otherwise the placeholder shows until the
		// remote image arrives.
		if (calendarItem.formImageUrl.isNotEmpty()) {
			Picasso.with(image.context)
				.load(calendarItem.formImageUrl)
				.placeholder(R.drawable.calendar_placeholder)
				.into(image)
		} else {
			Picasso.with(image.context)
				.load(R.drawable.calendar_placeholder)
				.into(image)
		}
	}
}
