package mb.android.kits.sccrm.directory.net.request

/**
 * Body of POST api/admin_note: a note to the church's administrators.
 */
data class CreateAdminNoteRequest(
    val subject: String,
    val message: String
)
