package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.network.moshi.CoerceAutocheckinJsonToStringType

/**
 * Answer of POST api/checkin/self. data is the code the QR screen shows, or
 * CoerceAutocheckinJsonToStringAdapter.AUTO_CHECKIN_FLAG when the server checked the people in
 * itself ({"autoCheckin": true}).
 */
data class SelfCheckinResponse(
    val success: Boolean = false,
    @CoerceAutocheckinJsonToStringType val data: String? = null
)
