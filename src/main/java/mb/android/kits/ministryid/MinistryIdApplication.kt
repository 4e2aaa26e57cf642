package mb.android.kits.ministryid

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import mb.android.kits.ministryid.di.MinistryIdNetComponent

/**
 * The Ministry ID kit's process-wide state: the app's Application and the kit's injection graph,
 * both handed over once by MinistryIdInjection.init from the app's onCreate.
 */
object MinistryIdApplication {

    private const val PREFERENCES_NAME = "MinistryIdPrefs"

    lateinit var application: Application
        private set

    lateinit var netComponent: MinistryIdNetComponent
        private set

    fun init(application: Application, netComponent: MinistryIdNetComponent) {
        this.application = application
        this.netComponent = netComponent
        MinistryIdApi.initRetrofitDomain("")
    }

    /**
     * Points MinistryIdApi at https://<domain>/, the church's SCCRM domain.
     */
    fun newHostDomain(domain: String) {
        MinistryIdApi.initRetrofitDomain(domain)
    }

    /**
     * The kit's own store for the values HttpUtility and MinistryIdToken save.
     */
    internal fun preferences(): SharedPreferences =
        application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
}
