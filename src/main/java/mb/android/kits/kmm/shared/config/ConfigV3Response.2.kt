package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

/**
 * Declares no properties of its own, so it only groups the nested serializable types under one
 * name.
 */
@Serializable
class ConfigV3Response {
    @Serializable
    class Settings {
        /**
         * Every field has a default, so a payload missing any key still decodes. An explicit null
         * decodes only into the nullable fields and fails on the others unless the decoder coerces
         * input values.
         */
        @Serializable
        data class App(
            val logoURL: String? = null,
            val sccrmSubDomain: String = "",
            val sccrmDomain: String? = null,
            val sccrmId: String? = null,
            val streetAddress: String = "",
            val city: String = "",
            val state: String = "",
            val zip: String = "",
            val latitude: Double? = null,
            val longitude: Double? = null,
            val description: String = "",
            val fmsUserId: String = "",
            val fmsClientId: String = "",
            val organizationId: String = "",
            val organizationName: String = "",
            val etChurchId: Int = 0,
            val resellerName: String = "",
            val resellerId: Int = 0,
            val versionId: String = "",
            val projectId: String = "",
            val livestreamingEnabled: Boolean = false,
            val livestreamingAccountId: Int = 0,
            val chmsCheckInEnabled: Boolean = false,
            val projectName: String = "",
            val unity: Boolean = false,
            val unityOrgId: String? = null,
        )
    }
}
