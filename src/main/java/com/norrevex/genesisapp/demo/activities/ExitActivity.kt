package com.norrevex.genesisapp.demo.activities

import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.FlavorSpecific
import com.norrevex.genesisapp.shared.GenesisBaseActivity

/**
 * Asks whether to leave the church app being previewed. Yes forgets the loaded church and returns
 * to the container app's start; No closes this screen only.
 */
class ExitActivity : GenesisBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MaterialDialog.Builder(this)
            .backgroundColor(Config.appearance.backgroundColor)
            .titleColor(Config.appearance.primaryTextColor)
            .contentColor(Config.appearance.primaryTextColorMDSecondaryText)
            .positiveColor(Config.appearance.actionColor)
            .negativeColor(Config.appearance.actionColor)
            .title(R.string.exit_app)
            .content(R.string.exit_confirmation)
            .positiveText(R.string.yes)
            .negativeText(R.string.no)
            .onPositive { _, _ -> FlavorSpecific.clearAndResetContainerApp(this) }
            .dismissListener { finish() }
            .canceledOnTouchOutside(true)
            .show()
    }
}
