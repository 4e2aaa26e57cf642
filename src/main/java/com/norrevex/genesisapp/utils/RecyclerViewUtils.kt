package com.norrevex.genesisapp.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter position of the first visible item, or RecyclerView.NO_POSITION when nothing is shown
 * or the layout manager is not a LinearLayoutManager.
 */
fun RecyclerView.firstVisibleItemPosition(): Int =
    (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
