package com.norrevex.genesisapp.analytics

import mb.android.kits.analytics.AnalyticsHelper

/**
 * Sends events with the stored project version, church and user. Sending does not wait, and a
 * failed send is only logged.
 */
object AnalyticsEvent {

    fun log(type: MbaTypes.EventType, name: MbaTypes.EventNames) {
        logWithMetaData(type, name, emptyMap())
    }

    /** A PAGE_VIEW event; the title, when given, goes as the resource name. */
    fun logPageView(name: MbaTypes.EventNames, title: String? = null) {
        logWithMetaData(MbaTypes.EventType.PAGE_VIEW, name, mapOf(MetaDataTypes.RESOURCE_NAME to title))
    }

    /** Entries with a null value are left out. */
    fun logWithMetaData(type: MbaTypes.EventType, name: MbaTypes.EventNames, metaData: Map<MetaDataTypes, String?>) {
        val values = LinkedHashMap<String, String>()
        for ((key, value) in metaData) {
            if (value != null) values[key.key] = value
        }
        AnalyticsHelper.logEvent(type.eventType, name.eventName, ProjectVersionIdAnalytics.get(), values)
    }
}
