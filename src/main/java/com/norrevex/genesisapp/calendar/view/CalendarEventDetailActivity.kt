/*
 * Hosts the detail screen for one calendar item. The companion helper puts the item in the intent
 * under "calendarItem". onCreate reads the item back and places a detail fragment built from it in
 * the layout's container.
 */
package com.norrevex.genesisapp.calendar.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.calendar.models.CalendarItem
import com.norrevex.genesisapp.shared.GenesisBaseActivity

class CalendarEventDetailActivity : GenesisBaseActivity() {

    companion object {

        fun startActivity(context: Context, calendarItem: CalendarItem) {
            val intent = Intent(context, CalendarEventDetailActivity::class.java)
                    .putExtra("calendarItem", calendarItem)

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.activity_calendar_event_detail)

        val calendarItem = intent?.getParcelableExtra<CalendarItem>("calendarItem")

        // Without an item there is nothing to show, so the activity closes at once.
        if (calendarItem == null) {
            finish()
            return
        }

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            val detailFragment = CalendarEventDetailFragment.newInstance(calendarItem)

            supportFragmentManager.beginTransaction().let {
                it.replace(R.id.calendarEventDetailContainer, detailFragment)
                it.commit()
            }
        }
    }
}
