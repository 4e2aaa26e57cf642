package mb.android.kits.sccrm.directory.entities

import androidx.room.Entity

/**
 * The membership of the person uid in the group gid.
 */
@Entity(tableName = "group_person_join", primaryKeys = ["uid", "gid"])
data class GroupPersonJoin(
    var uid: Long,
    var gid: Long
)
