/*
 * Immutable user record with defaults for every field; fullName joins fname and lname with a
 * single space.
 */
package mb.android.kits.sccrm.session.entities

data class User(
        val fname: String = "",
        val lname: String = "",
        val loggedIn: Boolean = false,
        val org_name: String = "",
        val session_id: String = "",
        val uid: Int = 0,
        val isAdmin: Boolean = false
) {
    val fullName: String
        get() = "$fname $lname"
}
