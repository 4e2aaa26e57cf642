package mb.android.kits.sccrm.coreDb.dto

/**
 * A stored group's gid and whether its older memberships still have to be fetched.
 */
data class GroupIdsAndUnsyncedStatus(
    val gid: Long,
    val unsynced: Boolean
)
