package mb.android.kits.sccrm.checkin.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A stored group with its leaders (Leader.gid = Group.groupId).
 */
data class GroupWithLeaders(
    @Embedded var group: Group,
    @Relation(parentColumn = "groupId", entityColumn = "gid") var leaders: List<Leader>
)
