/*
 * Fills the cells of one people page: start() puts the pageId into the launching Intent, and
 * onCreate reads it back, sets the toolbar title from the matching menu item and shows a
 * PeopleTabFragment for that pageId.
 */
package com.norrevex.genesisapp.people

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.TabbedFormsActivity

import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

class PeopleActivity : TabbedFormsActivity() {

    companion object {
        const val PAGE_ID_KEY = "pageId"

        fun start(context: Context, pageId: String) {
            Intent(context, PeopleActivity::class.java).also { intent ->
                intent.putExtra(PAGE_ID_KEY, pageId)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people)
        // If the extra is missing, pageId is the empty string and is still passed to the fragment.
        // The toolbar title is set only when a menu item matches the pageId.
        val pageId = intent.extras?.getString(PAGE_ID_KEY, "") ?: ""
        Config.projectConfig.getMenuItemByPageIdOrNull(pageId)?.let { menuItem ->
            setupToolbarWithTitle(menuItem.title, false)
        }
        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // a new fragment is only added on first creation.
        if (savedInstanceState == null) {
            val fragment = PeopleTabFragment.newInstance(pageId)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.frameContainer, fragment).commit()
        }
    }
}
