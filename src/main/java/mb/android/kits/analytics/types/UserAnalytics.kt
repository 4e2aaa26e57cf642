/*
 * Keeps the signed-in user's ids in the analytics helper's shared preferences. save writes both
 * keys, get rebuilds the user from them, and delete removes both, so the three calls always agree
 * on one pair of keys.
 */
package mb.android.kits.analytics.types

import mb.android.kits.analytics.AnalyticsHelper

/**
 * The signed-in user that events are sent for. userId is an optional second id for the same user.
 */
data class UserAnalytics(val uid: String, val userId: String?) {

    companion object {
        private const val KEY_UID = "USER_UID"
        private const val KEY_USER_ID = "USER_ID"

        /**
         * apply writes in the background. A null userId passed to putString removes that key, so a
         * later get returns userId null.
         */
        fun save(uid: String, userId: String?) {
            AnalyticsHelper.preferences().edit()
                .putString(KEY_UID, uid)
                .putString(KEY_USER_ID, userId)
                .apply()
        }

        fun get(): UserAnalytics? {
            val preferences = AnalyticsHelper.preferences()
            // Without a stored uid there is no user, so get returns null even when a userId is
            // stored.
            val uid = preferences.getString(KEY_UID, null) ?: return null
            return UserAnalytics(uid, preferences.getString(KEY_USER_ID, null))
        }

        fun delete() {
            AnalyticsHelper.preferences().edit()
                .remove(KEY_UID)
                .remove(KEY_USER_ID)
                .apply()
        }
    }
}
