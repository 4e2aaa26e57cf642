/*
 * Shows a text page item with a header, a subheader and body text, and forwards taps to
 * handleContentTap with the bound item's tap.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.view.View
import android.widget.TextView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.pages.PageItemViewHolder

import mb.android.kits.kmm.shared.config.pages.ContentType

class Text(itemView: View): PageItemViewHolder(itemView) {
    private val headerView = itemView.findViewById<TextView>(R.id.pageItemTextHeader)
    private val subheaderView = itemView.findViewById<TextView>(R.id.pageItemTextSubheader)
    private val textView = itemView.findViewById<TextView>(R.id.pageItemTextText)

    private var currentItem: ContentType.Text? = null

    init {
        // Reads currentItem at click time, so the tap follows the latest bind and is ignored
        // before the first one.
        itemView.setOnClickListener { currentItem?.let { handleContentTap(it.tap) } }
    }

    fun bind(item: ContentType.Text) {
        currentItem = item
        headerView.setTextFromDetailsWithSize(item.header)
        subheaderView.setTextFromDetails(item.subHeader)
        textView.setTextFromDetails(item.text)
    }
}
