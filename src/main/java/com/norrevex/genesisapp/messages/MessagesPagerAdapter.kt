package com.norrevex.genesisapp.messages

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The two inbox tabs: 0 Unread (its title later gets the count from
 * MessageListActivity.setUnreadTitle), 1 All.
 */
class MessagesPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = if (position == 0) UnreadMessagesFragment() else MessagesFragment()

    override fun getPageTitle(position: Int): CharSequence = if (position == 0) "Unread" else "All"

    override fun getCount(): Int = 2
}
