/*
 * Opens a calendar list screen for one page id. start puts the id in the intent, and onCreate
 * reads it back, using an empty string when it is absent. The toolbar is titled from the matching
 * menu item in the project config when one exists, and a list fragment for that id is added.
 */
package com.norrevex.genesisapp.calendar.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity

import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

class CalendarListActivity : GenesisBaseActivity() {

    companion object {
        const val PAGE_ID_KEY = "pageId"

        fun start(context: Context, pageId: String) {
            Intent(context, CalendarListActivity::class.java).let {
                it.putExtra(PAGE_ID_KEY, pageId)

                context.startActivity(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_calendar)

        val pageId = intent.extras?.getString(PAGE_ID_KEY, "") ?: ""

        Config.projectConfig.getMenuItemByPageIdOrNull(pageId)?.let {
            setupToolbarWithTitle(it.title, false)
        }

        // On recreation the fragment manager restores the existing fragment, so one is added only
        // when there is no saved state.
        if (savedInstanceState == null) {
            val fragment = CalendarListFragment.newInstance(pageId)
            supportFragmentManager.beginTransaction().replace(R.id.frameContainer, fragment).commit()
        }
    }
}
