/*
 * Base fragment for screens inside the navigation activity. When shown, it registers itself as the
 * activity's current fragment. It opens new screens by hiding the current one and adding the new
 * one in a transaction that goes on the back stack.
 */
package com.norrevex.genesisapp.shared

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.navigation.GenesisNavigationActivity
import com.norrevex.genesisapp.navigation.GenesisNavigationActivityKt

open class GenesisNavigationFragment : GenesisBaseFragment() {

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        (activity as? GenesisNavigationActivityKt)?.currentFragment = this
    }

    /**
     * The back stack entry lets Back remove the added fragment and show the hidden one again; when
     * the fragment is detached, the method does nothing.
     */
    fun navigateToFragment(fragment: GenesisBaseFragment, tag: String) {
        val activity = activity ?: return

        val hideFragment = (activity as? GenesisNavigationActivity)?.currentFragment
        (activity as? GenesisNavigationActivity)?.currentFragment = fragment

        val transaction = activity.supportFragmentManager.beginTransaction()
        if (hideFragment != null) {
            transaction.hide(hideFragment)
        }

        (transaction.add(R.id.frameContainer, fragment, tag))
                .addToBackStack(tag)
                .commit()
    }

    fun configureToolbar(showToolbar: Boolean, showTabs: Boolean) =
            (activity as? GenesisNavigationActivityKt)?.configureToolbar(showToolbar, showTabs)

}
