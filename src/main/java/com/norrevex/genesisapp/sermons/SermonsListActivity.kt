/*
 * Shows a screen listing sermons for one page id, hosting the list in a fragment. `start` packs
 * the page id, plus an optional media channel and featured flag, into the launch intent.
 * `onCreate` reads them back, titles the toolbar from the menu item for that page and adds the
 * fragment only on first creation.
 */
package com.norrevex.genesisapp.sermons

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.MediaChannel
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull
import mb.android.kits.kmm.shared.config.getSermonsFromPageIdOrNull

class SermonsListActivity : GenesisBaseActivity() {
    companion object {

        const val PAGE_ID_KEY = "pageId"

        /**
         * Each optional argument becomes an extra only when it is non-null. This lets `onCreate`
         * tell an absent featured flag from an explicit false.
         */
        fun start(context: Context, pageId: String, mediaChannel: MediaChannel? = null, showFeatured: Boolean? = null) {
            val intent = Intent(context, SermonsListActivity::class.java)
            intent.putExtra(PAGE_ID_KEY, pageId)
            mediaChannel?.let{
                intent.putExtra(Constants.argTappedItem, it)
            }
            showFeatured?.let{
                intent.putExtra(Constants.showFeaturedParam, it)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sermons)

        // With no extras, or no page id extra, the id becomes the empty string. The config lookups
        // below may then return null, and the toolbar title is skipped.
        val pageId = intent.extras?.getString(PAGE_ID_KEY,"") ?: ""

        Config.projectConfig.getMenuItemByPageIdOrNull(pageId)?.let { menuItem ->
            setupToolbarWithTitle(menuItem.title, false)
        }

        val sermonConfig = Config.projectConfig.getSermonsFromPageIdOrNull(pageId)
        // An explicit extra wins; otherwise the page's sermon config decides, and false is used
        // when neither exists. Example: `start(ctx, id)` with a config whose `showFeatured` is
        // true gives true.
        val showFeatured = intent.getBooleanExtra(Constants.showFeaturedParam, sermonConfig?.showFeatured ?: false)
        // After recreation the fragment manager restores the earlier fragment. Replacing it again
        // would discard the restored fragment's state.
        if (savedInstanceState == null) {
            val fragment = SermonsListFragment.newInstance(pageId, showFeatured, intent.getParcelableExtra(Constants.argTappedItem))
            supportFragmentManager.beginTransaction().replace(R.id.frameContainer, fragment).commit()
        }

    }
}
