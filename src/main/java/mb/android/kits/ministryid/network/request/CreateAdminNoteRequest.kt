/*
 * The subject and message of an administrators' note, both empty until set before sending.
 */
package mb.android.kits.ministryid.network.request

class CreateAdminNoteRequest {
    var subject: String = ""
    var message: String = ""
}
