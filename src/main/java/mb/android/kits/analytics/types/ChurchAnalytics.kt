package mb.android.kits.analytics.types

import android.annotation.SuppressLint
import mb.android.kits.analytics.AnalyticsHelper

/**
 * The church (organization) that events are sent for, with its reseller.
 */
data class ChurchAnalytics(val orgId: String, val reseller: String) {

    companion object {
        private const val KEY_ORG_ID = "CHURCH_ORG_ID"
        private const val KEY_RESELLER = "CHURCH_RESELLER"

        /**
         * A blank orgId is not saved and gives false; the church stored before, if any, stays.
         * Otherwise the result is whether the write succeeded.
         */
        @SuppressLint("ApplySharedPref")
        fun save(orgId: String, reseller: String): Boolean {
            if (orgId.isBlank()) return false
            return AnalyticsHelper.preferences().edit()
                .putString(KEY_ORG_ID, orgId)
                .putString(KEY_RESELLER, reseller)
                .commit()
        }

        fun get(): ChurchAnalytics? {
            val preferences = AnalyticsHelper.preferences()
            val orgId = preferences.getString(KEY_ORG_ID, null) ?: return null
            return ChurchAnalytics(orgId, preferences.getString(KEY_RESELLER, null) ?: "")
        }

        fun delete() {
            AnalyticsHelper.preferences().edit()
                .remove(KEY_ORG_ID)
                .remove(KEY_RESELLER)
                .apply()
        }
    }
}
