/*
 * Shows the More menu as rows of more_cell_item, each bound through a holder that receives the
 * shared Config.appearance. Taps are forwarded to the hosting activity only when it is a
 * TabbedNavigationActivity.
 */
package com.norrevex.genesisapp.navigation.tabs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import mb.android.kits.kmm.shared.config.menu.Menu

class MoreMenuAdapter (
    val context: Context,
    val menu: List<Menu.MenuItem>,
    val fragment: MoreFragment
) : RecyclerView.Adapter<MoreMenuViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreMenuViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.more_cell_item, parent, false)
        return MoreMenuViewHolder(view, Config.appearance)
    }

    override fun getItemCount(): Int {
        return  menu.size
    }

    override fun onBindViewHolder(holder: MoreMenuViewHolder, position: Int) {
        holder.setMenuItem(menu[position])
        holder.view.setOnClickListener {
            val activity = fragment.activity
            if (activity is TabbedNavigationActivity) {
                // The activity receives a shifted index: adapter position 0 arrives as 4, position
                // 2 as 6.
                val menuItemIndexPlusOffset = position + 4
                activity.onItemClickedOnMore(menuItemIndexPlusOffset)
            }
        }
    }
}
