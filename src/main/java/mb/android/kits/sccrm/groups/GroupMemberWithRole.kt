package mb.android.kits.sccrm.groups

import mb.android.kits.sccrm.directory.entities.Person

/**
 * A member of a group's details list; leader marks the group's leaders.
 */
data class GroupMemberWithRole(
    val person: Person,
    val leader: Boolean
)
