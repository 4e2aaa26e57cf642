/*
 * Fills a More row with the item's title and an icon tinted in the appearance's menu icon color.
 */
package com.norrevex.genesisapp.navigation.tabs

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.models.Appearance
import com.norrevex.genesisapp.view_holders.GenesisViewHolder
import mb.android.kits.kmm.shared.config.menu.Menu

class MoreMenuViewHolder(val view: View, val appearance: Appearance) : GenesisViewHolder(view, appearance) {
    private val name: TextView = view.findViewById(R.id.more_name)
    private val icon: ImageView = view.findViewById(R.id.more_icon)

    fun setMenuItem(item: Menu.MenuItem) {
        name.text = item.title
        // The icon name is mapped to a resource id; if no drawable is returned, the block is
        // skipped and the image view keeps its current drawable.
        ContextCompat.getDrawable(view.context, KitUtils.getResourceId(item.icon))?.apply {
            // SRC_ATOP paints the color over the icon's opaque pixels while keeping its shape.
            setColorFilter(appearance.menuIconColor, PorterDuff.Mode.SRC_ATOP)
            icon.setImageDrawable(this)
        }
    }
}
