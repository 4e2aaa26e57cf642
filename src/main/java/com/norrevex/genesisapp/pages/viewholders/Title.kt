package com.norrevex.genesisapp.pages.viewholders

import android.view.View
import android.widget.TextView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItem
import com.norrevex.genesisapp.pages.PageItemViewHolder

/**
 * View holder for displaying a title item in a RecyclerView.
 *
 * This view holder is responsible for binding and displaying a title text within a [PageItemViewHolder].
 * It sets the text color of the title using the app's configured accent color and binds data from a [PageItem.SectionTitle].
 *
 * ## Key Features
 * - Customizable title text color based on app configuration.
 * - Binds title text from [PageItem.SectionTitle].
 *
 * @param itemView The root view of the RecyclerView item.
 */
class Title(itemView: View) : PageItemViewHolder(itemView) {
    /**
     * Colour is applied once, when the holder is created, not in bind. A holder reused for many
     * items keeps the accent colour Config held at creation, and bind only replaces the text.
     */
    private val titleView: TextView = itemView.findViewById<TextView>(R.id.pageItemTitleText).apply {
        setTextColor(Config.appearance.accentColor)
    }

    /**
     * Binds the title item to the view.
     *
     * This method sets the text of the TextView to the provided title text.
     *
     * @param item The [PageItem.SectionTitle] containing the title text to display.
     */
    fun bind(item: PageItem.SectionTitle) {
        titleView.text = item.title
    }
}
