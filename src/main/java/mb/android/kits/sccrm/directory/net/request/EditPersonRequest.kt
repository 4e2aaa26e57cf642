package mb.android.kits.sccrm.directory.net.request

import com.squareup.moshi.Json

/**
 * Body of POST api/person/edit: the signed-in person's new details. Address dates are MMdd, or
 * empty; address labels are "residential", "mailing" or empty for both.
 */
data class EditPersonRequest(
    @Json(name = "firstName") val fname: String,
    @Json(name = "lastName") val lname: String,
    val preferredName: String,
    @Json(name = "phone") val phoneCell: String,
    val phoneHome: String,
    @Json(name = "email") val mail: String,
    val address: String,
    val city: String,
    val state: String,
    val zipcode: String,
    val country: String,
    val addressStartDate: String,
    val addressEndDate: String,
    val addressLabel: String,
    val address2: String,
    val city2: String,
    val state2: String,
    val zipcode2: String,
    val country2: String,
    val address2StartDate: String,
    val address2EndDate: String,
    val address2Label: String
)
