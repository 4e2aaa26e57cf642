/*
 * Adds toolbar and tab visibility, fragment stacking, routing to profile or sign-in, check-in
 * entry choices and an exit prompt on top of the base navigation activity. The toolbar views are
 * looked up in onPostCreate, so configureToolbar changes nothing before that. navigateToFragment
 * hides the current fragment rather than replacing it, and records the new one as current before
 * committing.
 */
package com.norrevex.genesisapp.navigation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Space
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinState
import com.norrevex.genesisapp.sccrm.qrcode.QRCodeActivity
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import mb.android.kits.sccrm.checkin.CheckedinManager
import mb.android.kits.sccrm.service.QrCodeService
import mb.android.kits.sccrm.session.entities.SccrmSettings

open class GenesisNavigationActivityKt : GenesisNavigationActivity() {

    /**
     * Null until onPostCreate finds it, so the safe calls in configureToolbar skip it before then.
     */
    private var appBarLayout: AppBarLayout? = null
    private var tabsLayout: TabLayout? = null
    private var toolbarMargin: Space? = null
    private var tabsMargin: Space? = null

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        appBarLayout = findViewById(R.id.tabbedToolbarWrapper)
        tabsLayout = findViewById(R.id.customTabLayout)
        toolbarMargin = findViewById(R.id.tiledNavigationToolbarMargin)
        tabsMargin = findViewById(R.id.tiledNavigationToolbarTabsMargin)
    }

    /**
     * The toolbar and its margin spacer follow showToolbar, and the tabs and their spacer follow
     * showTabs; GONE removes hidden views from layout entirely.
     */
    override fun configureToolbar(showToolbar: Boolean, showTabs: Boolean) {
        super.configureToolbar(showToolbar, showTabs)

        appBarLayout?.visibility = if (showToolbar) View.VISIBLE else View.GONE

        tabsLayout?.visibility = if (showTabs) View.VISIBLE else View.GONE

        toolbarMargin?.visibility = if (showToolbar) View.VISIBLE else View.GONE

        tabsMargin?.visibility = if (showTabs) View.VISIBLE else View.GONE
    }

    /**
     * With the default true, Back pops to the hidden previous fragment; with false, the old
     * fragment stays hidden underneath the new one.
     */
    fun navigateToFragment(fragment: GenesisBaseFragment, tag: String, addToBackstack: Boolean = true) {
        // Read before setCurrentFragment overwrites it, so the old fragment can be hidden in the
        // same transaction.
        val currentFragment = this.getCurrentFragment()
        this.setCurrentFragment(fragment)
        supportFragmentManager.beginTransaction().run {
            currentFragment?.let { this.hide(it) }
            this.add(R.id.frameContainer, fragment, tag)
            if (addToBackstack)
                this.addToBackStack(tag)
            commit()
        }
    }

    /**
     * The profile for a unity login, or for the session of whichever backend is active (sccrm or
     * the plain session); otherwise the generic sign-in.
     */
    fun showProfileOrSignIn() {
        // Reloaded on each call so the login check sees settings saved since the last load.
        sccrmSettings = SccrmSettings.load(this)
        if (unityLoggedIn()
            || (sccrmActive() && sccrmIsLoggedIn())
            || (!sccrmActive() && mSession.isLoggedIn)) {
            showProfileView()
        } else {
            showSignInView(false, false) // Session not established, show generic signin
        }
    }

    /**
     * Live check-in needs an sccrm login; otherwise stored check-ins come first, then a QR code
     * still within its time limit, and only then the not-active message.
     */
    protected fun checkinClicked() {
        if (CheckinState.instance.isLive) {
            if (sccrmIsLoggedIn()) {
                startCheckIn(false)
            } else {
                showSignInView(true, false)
            }
        } else {
            // Any stored check-in reopens the check-in flow even while check-in is not live.
            if (CheckedinManager.getStoredCheckins() != null && CheckedinManager.getStoredCheckins()!!.checkins.size > 0) {
                startCheckIn(false)
            } else if (QrCodeService().hasStoredCodeWithinTimeLimit()) {
                showQRCode()
            } else {
                showCheckInNotActive()
            }
        }
    }

    protected fun showQRCode() {
        val intent = Intent(this, QRCodeActivity::class.java)
        overridePendingTransition(0, 0)
        startActivity(intent)
    }

    /**
     * The positive button is labelled cancel and only closes the dialog; the negative ok button
     * calls finishAffinity, finishing this activity and those below it in the task that share its
     * affinity.
     */
    fun showExitConfirmation() {
        MaterialDialog.Builder(this)
            .backgroundColor(Config.appearance.backgroundColor)
            .titleColor(Config.appearance.primaryTextColor)
            .contentColor(Config.appearance.primaryTextColorMDSecondaryText)
            .positiveColor(Config.appearance.actionColor)
            .title(R.string.exit_app)
            .content(R.string.exit_confirmation)
            .positiveText(R.string.cancel)
            .negativeColor(Config.appearance.actionColor)
            .negativeText(R.string.ok_button)
            .onPositive { _, _ -> }
            .onNegative { _, _ -> finishAffinity() }
            .canceledOnTouchOutside(true)
            .show()
    }
}
