/*
 * start puts the page id into the intent. onCreate reads it back and titles the toolbar from the
 * matching config menu item. On first creation only, it places an EventsFragment for that page in
 * frameContainer.
 */
package com.norrevex.genesisapp.events

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

/**
 * Hosts EventsFragment for an events page opened from another page.
 */
class EventsActivity : GenesisBaseActivity() {

    companion object {
        const val PAGE_ID_KEY = "pageId"

        fun start(context: Context, pageId: String) {
            val intent = Intent(context, EventsActivity::class.java)
            intent.putExtra(PAGE_ID_KEY, pageId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layout of a toolbar over the fragment container, shared with the calendar.
        setContentView(R.layout.activity_calendar)

        // A missing extra, or no extras at all, gives an empty id; the fragment is still created
        // with it.
        val pageId = intent.extras?.getString(PAGE_ID_KEY, "") ?: ""

        Config.projectConfig.getMenuItemByPageIdOrNull(pageId)?.let {
            setupToolbarWithTitle(it.title, false)
        }

        // After recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameContainer, EventsFragment.newInstance(pageId))
                .commit()
        }
    }
}
