/*
 * Shows one giving page in a single GivingFragment, chosen by a page id carried in the launching
 * intent. start puts the id into the intent. onCreate reads the id back and titles the toolbar
 * from the matching menu item. It adds the fragment only on a fresh creation. setupFragments
 * passes the post-sign-in setup on to that fragment.
 */
package com.norrevex.genesisapp.giving

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.TabbedFormsActivity

import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

class GivingActivity : TabbedFormsActivity() {
    companion object {
        const val PAGE_ID_KEY = "pageId"
        fun start(context: Context, pageId: String) {
            val intent = Intent(context, GivingActivity::class.java)
            intent.putExtra(PAGE_ID_KEY, pageId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.activity_giving)

        // A missing intent, extras bundle or key all give an empty string. The menu lookup and the
        // fragment then receive that empty string.
        val pageId = intent?.extras?.getString(PAGE_ID_KEY, "") ?: ""

        // When no menu item matches the id, the toolbar title is never set.
        Config.projectConfig.getMenuItemByPageIdOrNull(pageId)?.apply {
            setupToolbarWithTitle(title, false)
        }

        // On recreation the fragment manager restores the existing fragment. Replacing it here
        // would discard that restored instance and its state.
        if (savedInstanceState == null) {
            val fragment = GivingFragment.newInstance(pageId)

            supportFragmentManager.beginTransaction()
                .replace(R.id.frameContainer, fragment)
                .commit()
        }
    }

    // TabbedFormsActivity calls this after a sign-in and throws unless it is overridden.
    override fun setupFragments() {
        (supportFragmentManager.findFragmentById(R.id.frameContainer) as? GivingFragment)?.setupFragments()
    }
}
