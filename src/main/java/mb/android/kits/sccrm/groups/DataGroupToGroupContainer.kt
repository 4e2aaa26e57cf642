package mb.android.kits.sccrm.groups

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.checkin.entities.Leader
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse.Data.Groups.DataGroup
import mb.android.kits.sccrm.groups.viewModels.GroupsToJoinViewModel

/**
 * Turns a group of the group finder, or of the people/groups mux, into the group and leaders
 * shown by group details.
 */
class DataGroupToGroupContainer {

    /**
     * The group finder's group gid, with one row per leader and no members; an unknown gid gives
     * an empty group.
     */
    fun mapGroup(gid: Int): GroupContainer {
        val dataGroup = GroupsToJoinViewModel.groups.firstOrNull { it.gid == gid }
        return GroupContainer(
            dataGroup?.let { toGroupWithLeaders(it) } ?: GroupWithLeaders(Group(groupId = gid), emptyList()),
            dataGroup?.leaders.orEmpty().map {
                GroupMemberWithRole(Person(firstName = it.firstName, preferredName = it.nickName, lastName = it.lastName, userId = it.uid), leader = true)
            }.toMutableList()
        )
    }

    fun toGroupWithLeaders(dataGroup: DataGroup): GroupWithLeaders = with(dataGroup) {
        val gid = gid ?: 0
        GroupWithLeaders(
            Group(
                name = name ?: "",
                groupId = gid,
                active = active,
                mgActive = mgActive,
                visibilityUsers = visibilityUsers,
                peopleCount = peopleCount,
                selfAdd = selfAdd,
                visibleMembership = visibleMembership,
                address = address ?: "",
                city = city ?: "",
                state = state ?: "",
                zipcode = zipcode ?: "",
                description = description ?: "",
                lat = lat ?: 0.0,
                lon = lon ?: 0.0,
                groupFinder = groupFinder,
                meetingDay = meetingDay ?: "",
                meetingTime = meetingTime ?: ""
            ),
            leaders.map { Leader(gid, it.uid, it.firstName, it.lastName, it.nickName) }
        )
    }
}
