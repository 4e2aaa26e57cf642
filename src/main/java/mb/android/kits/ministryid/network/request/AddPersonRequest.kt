package mb.android.kits.ministryid.network.request

import android.util.Patterns
import mb.android.kits.ministryid.entities.Gender

/**
 * A new person for the church's SCCRM, sent as fname, lname, mail, cell, gender, dateBirth,
 * address, city, state and zipcode. gender is 1 for the first of Gender.genders, 0 for the second,
 * null when not given.
 */
class AddPersonRequest(
    email: String = "",
    cellPhone: String = "",
    firstName: String = "",
    lastName: String = "",
    gender: Int? = null,
    birthday: String = "",
    address: String = "",
    city: String = "",
    state: String = "",
    zip: String = ""
) {
    var fname: String = firstName
    var lname: String = lastName
    var mail: String = email
    var cell: String = cellPhone
    var gender: Int? = gender
    var dateBirth: String = birthday
    var address: String = address
    var city: String = city
    var state: String = state
    var zipcode: String = zip

    fun isEmailValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(mail).matches()

    /**
     * The gender as the sign-up form lists it; "" when not given.
     */
    fun genderText(): String = when (gender) {
        1 -> Gender.genders[0]
        0 -> Gender.genders[1]
        else -> ""
    }
}
