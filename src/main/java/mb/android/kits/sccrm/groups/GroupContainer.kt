package mb.android.kits.sccrm.groups

import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders

/**
 * A group with the rows of its details list.
 */
data class GroupContainer(
    val group: GroupWithLeaders,
    val groupMembersWithRoles: MutableList<GroupMemberWithRole>
)
