package mb.android.kits.analytics

import android.content.Context
import android.content.SharedPreferences
import com.norrevex.FmsApplication
import mb.android.kits.analytics.network.AnalyticsNetwork
import mb.android.kits.analytics.types.ChurchAnalytics
import mb.android.kits.analytics.types.UserAnalytics

/**
 * Sends events with the stored church and user identity, and clears that identity.
 */
object AnalyticsHelper {
    private const val PREFS_NAME = "mb.android.kits.analytics"

    internal fun preferences(): SharedPreferences =
        FmsApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Whatever church and user are stored at the time of the call go with the event; either may
     * be missing. An empty metaData is left out.
     */
    fun logEvent(eventType: String, eventName: String, projectVersionId: String?, metaData: Map<String, String>) {
        val church = ChurchAnalytics.get()
        val user = UserAnalytics.get()
        AnalyticsNetwork.AnalyticsService.sendEvent(
            AnalyticsNetwork.EventRequest(
                eventType = eventType,
                eventName = eventName,
                orgId = church?.orgId,
                reseller = church?.reseller,
                projectVersionId = projectVersionId,
                uid = user?.uid,
                userId = user?.userId,
                metaData = metaData.ifEmpty { null }
            )
        )
    }

    fun clearUserAndClearChurch() {
        UserAnalytics.delete()
        ChurchAnalytics.delete()
    }
}
