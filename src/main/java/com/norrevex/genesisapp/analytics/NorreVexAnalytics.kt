package com.norrevex.genesisapp.analytics

import com.norrevex.genesisapp.models.Config
import mb.android.kits.analytics.types.ChurchAnalytics
import mb.android.kits.analytics.types.UserAnalytics

/**
 * Stores the identity that later events are sent with: project version, church and user.
 */
class NorreVexAnalytics {

    companion object {

        /** Takes the version id of the loaded project config. */
        fun saveProjectVersionIdAnalytics() {
            ProjectVersionIdAnalytics.save(Config.getProjectConfig().settings.app.versionId)
        }

        /** False when the church was not saved, e.g. for a blank orgId. */
        fun saveChurchAnalytics(orgId: String, reseller: String): Boolean =
            ChurchAnalytics.save(orgId, reseller)

        fun saveUserAnalytics(uid: String, userId: String?) {
            UserAnalytics.save(uid, userId)
        }
    }
}
