package mb.android.kits.sccrm.checkin.entities

import androidx.room.Entity

/**
 * A leader of the group gid, stored with the groups of the people/groups mux.
 */
@Entity(tableName = "leader", primaryKeys = ["gid", "uid"])
data class Leader(
    var gid: Int = 0,
    var uid: Int = 0,
    var fname: String = "",
    var lname: String = "",
    var preferredName: String = ""
) {
    val firstName: String
        get() = fname

    val lastName: String
        get() = lname
}
