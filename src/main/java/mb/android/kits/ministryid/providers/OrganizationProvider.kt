/*
 * Fetches the organization through enqueueData, so Success carries the Organization parsed from
 * the envelope's data.
 */
package mb.android.kits.ministryid.providers

import com.norrevex.fmskit.network.CallState
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.di.ConnectivityChecker
import mb.android.kits.ministryid.entities.Organization
import mb.android.kits.ministryid.network.enqueueData

/**
 * Fetches the church's organization.
 */
class OrganizationProvider(private val connectivityChecker: ConnectivityChecker) {

    /**
     * There is no request body, and a missing data field yields Error rather than a default
     * Organization.
     */
    fun requestData(callback: (state: CallState<Organization>) -> Unit) =
        enqueueData(connectivityChecker, callback) { MinistryIdApi.getOrganization() }
}
