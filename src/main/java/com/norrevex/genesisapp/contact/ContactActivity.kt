package com.norrevex.genesisapp.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.TabbedFormsActivity
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

/**
 * Hosts ContactFragment for a contact page opened from another page.
 */
class ContactActivity : TabbedFormsActivity() {

    companion object {
        const val PAGE_ID_KEY = "pageId"

        fun start(context: Context, pageId: String) {
            val intent = Intent(context, ContactActivity::class.java)
            intent.putExtra(PAGE_ID_KEY, pageId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layout of a toolbar, the tab strip and the fragment container, shared with Giving.
        setContentView(R.layout.activity_giving)

        val pageId = intent.extras?.getString(PAGE_ID_KEY, "") ?: ""

        Config.projectConfig.getMenuItemByPageIdOrNull(pageId)?.let {
            setupToolbarWithTitle(it.title, false)
        }

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameContainer, ContactFragment.newInstance(pageId))
                .commit()
        }
    }

    /**
     * After a sign-in from this screen the forms are built again, now for the signed-in user.
     */
    override fun setupFragments() {
        (supportFragmentManager.findFragmentById(R.id.frameContainer) as? ContactFragment)?.setupFragments()
    }
}
