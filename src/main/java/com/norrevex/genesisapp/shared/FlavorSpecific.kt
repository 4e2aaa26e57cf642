package com.norrevex.genesisapp.shared

import android.content.Context
import android.content.Intent
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.messages.db.MessagesDatabase
import com.norrevex.genesisapp.messages.repository.MessageRepository
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.clearSharedPrefsProjectConfig
import com.norrevex.genesisapp.models.hasSavedProjectConfig
import com.norrevex.genesisapp.orgSearch.OrgSearchActivity
import kotlinx.coroutines.launch

/**
 * What differs between the container app and a church's branded build: how the app is
 * launched again, and where "change church" leads. This is the container app: its launcher
 * (SplashActivity) is started with the church's organization id.
 */
object FlavorSpecific {
    private const val CHURCH_ORGANIZATION_ID = "CHURCH_ORGANIZATION_ID"
    private const val LOAD_DIRECTLY_TO_SPECIFIC_ACTIVITY = "LOAD_DIRECTLY_TO_SPECIFIC_ACTIVITY"

    /** The launcher intent for the loaded church. */
    @JvmStatic
    fun getLaunchIntent(context: Context): Intent {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        if (hasSavedProjectConfig()) {
            intent.putExtra(CHURCH_ORGANIZATION_ID, Config.getProjectConfig().settings.app.organizationId)
        }
        return intent
    }

    /** The launch that opens the messages once the church is loaded. */
    @JvmStatic
    fun getLaunchForMessagesIntent(context: Context): Intent =
        getLaunchIntent(context).putExtra(LOAD_DIRECTLY_TO_SPECIFIC_ACTIVITY, true)

    /**
     * Forgets the loaded church, its inbox and its push registration (the next Splash registers
     * the next church), and goes back to the container app's church search.
     */
    @JvmStatic
    fun clearAndResetContainerApp(context: Context) {
        clearSharedPrefsProjectConfig()
        val application = GenesisAppApplication.getInstance()
        application.appScope.launch { MessageRepository(MessagesDatabase.getDatabase(application).messageDao()).deleteAll() }
        KitUtils.clearSinceTime(context)
        KitUtils.registeredFCM(context, false)
        context.startActivity(Intent(context, OrgSearchActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    @JvmStatic
    fun clearAndResetAppFromNonActivityContext() {
        clearAndResetContainerApp(GenesisAppApplication.getInstance())
    }
}
