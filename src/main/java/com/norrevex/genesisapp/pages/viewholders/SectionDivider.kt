package com.norrevex.genesisapp.pages.viewholders

import android.view.View

import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItemViewHolder

/**
 * A plain bar whose only styling is the colour set once at creation.
 */
class SectionDivider(itemView: View): PageItemViewHolder(itemView) {
    init {
        // Set bar divider color based on site appearance toolbarBackgroundColor
        itemView.setBackgroundColor(Config.appearance.toolbarBackgroundColor)
    }
}
