package mb.android.kits.sccrm.directory.entities

import com.squareup.moshi.Json
import mb.android.kits.sccrm.directory.net.response.PersonResponseGroup

/**
 * A person record of the SCCRM API: the signed-in person (GET api/person), as stored by
 * GetPersonProvider, or any person by uid (GET api/person/{uid}). uid is -1 when unknown.
 *
 * The preferred name, the address label, the second address and the address dates are nullable
 * properties outside the constructor, whose values may all be null. Fields missing from the JSON
 * keep their defaults. visibility holds, per field, the least permission that may see it (see
 * utils.Visibility).
 */
data class GetPersonResult(
    val fid: Int? = null,
    @Json(name = "firstName") val fname: String? = null,
    @Json(name = "lastName") val lname: String? = null,
    val middleName: String? = null,
    @Json(name = "email") val mail: String? = null,
    val secondaryEmail: String? = null,
    @Json(name = "phone") val phoneCell: String? = null,
    val phoneHome: String? = "",
    val phoneWork: String? = "",
    @Json(name = "birthday") val dateBirth: String? = null,
    val gender: String? = null,
    val address: String? = "",
    val city: String? = null,
    val state: String? = null,
    val zipcode: String? = null,
    val country: String? = null,
    val city2: String? = null,
    val state2: String? = null,
    val zipcode2: String? = null,
    val country2: String? = null,
    val groups: List<PersonResponseGroup>? = null,
    val groupIds: List<Int>? = emptyList(),
    val visibility: FieldVisibility? = FieldVisibility(),
    val family: List<FamilyMember>? = emptyList(),
    val canEdit: Boolean = false,
    val canEditPicture: Boolean = false,
    val fullName: String? = null,
    val relationship: String? = null,
    val hasPicture: Boolean = false,
    val maritalStatus: String? = null,
    val anniversary: String? = null,
    val dateJoined: String? = null,
    val uid: Int = -1,
    val status: String? = null
) {
    var preferredName: String? = ""
    var addressLabel: String? = ""
    var addressStartDate: String? = ""
    var addressEndDate: String? = ""
    var address2: String? = ""
    var address2Label: String? = ""
    var address2StartDate: String? = ""
    var address2EndDate: String? = ""

    /**
     * The least permission (utils.Visibility.VisibilityPerm) that may see each field; a field
     * not sent is for admins and staff only.
     */
    data class FieldVisibility(
        val age: Int = 1,
        val dateBirth: Int = 1,
        val mail: Int = 1,
        val secondaryEmail: Int = 1,
        val phoneCell: Int = 1,
        val phoneHome: Int = 1,
        val phoneWork: Int = 1,
        val address: Int = 1,
        val address2: Int = 1
    )

    /**
     * Another member of the person's family.
     */
    data class FamilyMember(
        val uid: Int = 0,
        val fullName: String = ""
    )
}
