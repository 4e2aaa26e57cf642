package com.norrevex.genesisapp.helpers

import com.norrevex.genesisapp.GenesisAppApplication
import com.squareup.picasso.Picasso

object PicassoManager {
    fun initialize() {
        val picasso = Picasso.Builder(GenesisAppApplication.getInstance())
            // Image load failures are ignored
            .listener { _, _, _ -> }
            .build()

        // Picasso allows the singleton to be set only once, and it must be set before the first
        // Picasso.get(). Calling this twice throws.
        Picasso.setSingletonInstance(picasso)
    }
}
