package mb.android.kits.sccrm.directory.net.request

import com.squareup.moshi.Json

/**
 * Body of POST api/person/add. Someone signing up sends no family; a signed-in user adding a
 * family member at check-in sends the family's fid and the member's relationship. gender is 1 or
 * 0 (see directory.entities.Gender), or null when not given; dateBirth is MM/dd/yyyy.
 */
data class AddPersonRequest(
    @Json(name = "email") val mail: String? = null,
    @Json(name = "phone") val cell: String? = null,
    val username: String? = null,
    val password: String? = null,
    val preferredName: String? = null,
    @Json(name = "firstName") val fname: String = "",
    @Json(name = "lastName") val lname: String = "",
    val gender: Int? = null,
    @Json(name = "birthday") val dateBirth: String? = null,
    val address: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zipcode: String? = null,
    val visitor: Int = 0,
    val fid: Int = 0,
    val relationship: String = ""
)
