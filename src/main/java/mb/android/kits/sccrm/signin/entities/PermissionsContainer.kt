package mb.android.kits.sccrm.signin.entities

import mb.android.kits.sccrm.session.entities.User

/**
 * The SCCRM session of a user signed in through Ministry ID.
 */
data class PermissionsContainer(
    val fname: String,
    val lname: String,
    val uid: Int,
    val session_id: String,
    val org_name: String,
    val isAdmin: Boolean
) {
    fun toUser() = User(fname, lname, true, org_name, session_id, uid, isAdmin)
}
