/*
 * Hosts a single PageFragment for the page id passed through start(), placing it in the frame
 * container of activity_page.
 */
package com.norrevex.genesisapp.pages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.GenesisBaseActivity

class PageActivity : GenesisBaseActivity() {

    companion object {
        private const val PAGE_ID_KEY = "pageId"

        /**
         * Callers should open pages through this, so the id is stored under the key that onCreate
         * reads back.
         */
        fun start(context: Context, pageId: String) {
            val intent = Intent(context, PageActivity::class.java)
            intent.putExtra(PAGE_ID_KEY, pageId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pageId = intent.extras?.getString(PAGE_ID_KEY, "") ?: ""

        setContentView(R.layout.activity_page)
        // On recreation the fragment manager restores the earlier fragment, so one is only added
        // on first creation.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.frameContainer, PageFragment.newInstance(pageId)).commit()
        }
    }
}
