package mb.android.kits.sccrm.directory.entities

/**
 * The person created by POST api/person/add. session_id is the new person's session when the
 * person signed themselves up, and null when a signed-in user added them.
 */
data class AddPersonResult(
    val uid: Int = 0,
    val session_id: String? = null
)
