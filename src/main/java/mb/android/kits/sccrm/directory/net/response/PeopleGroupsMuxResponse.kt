package mb.android.kits.sccrm.directory.net.response

import com.squareup.moshi.Json
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.network.moshi.CoerceDoubleType

/**
 * GET api/mux/people_groups: the people, groups and group memberships changed since a sync time.
 * groupMembership.data maps each gid (as a string) to {"updated": [{"uid": n}], "deleted":
 * [{"uid": n}]}; it stays untyped, as MuxCallProvider reads it.
 */
data class PeopleGroupsMuxResponse(
    val success: Boolean = false,
    val data: Data = Data()
) {
    data class Data(
        val people: People = People(),
        val groups: Groups = Groups(),
        val groupMembership: GroupMembership = GroupMembership()
    ) {
        data class People(val data: List<Person> = emptyList())

        /**
         * deleted lists the gids no longer visible to the user.
         */
        data class Groups(
            val data: List<DataGroup> = emptyList(),
            val deleted: List<Int> = emptyList()
        ) {
            /**
             * A group as the server sends it. distance is not sent: GroupsToJoinViewModel sets it,
             * in miles from the chosen location.
             */
            data class DataGroup(
                val gid: Int? = null,
                val name: String? = null,
                val description: String? = null,
                val active: Boolean = false,
                val mgActive: Boolean = false,
                val visibilityUsers: Boolean = false,
                val visibleMembership: Boolean = false,
                val selfAdd: Boolean = false,
                val groupFinder: Boolean = false,
                val peopleCount: Int = 0,
                val leaders: List<GroupLeader> = emptyList(),
                val meetingDay: String? = null,
                val meetingTime: String? = null,
                val address: String? = null,
                val city: String? = null,
                val state: String? = null,
                val zipcode: String? = null,
                @CoerceDoubleType val lat: Double? = null,
                @CoerceDoubleType val lon: Double? = null
            ) {
                @Transient
                var distance: Double = 0.0

                /**
                 * nickName is the name the leader goes by: the preferred name, else the first
                 * name.
                 */
                data class GroupLeader(
                    val uid: Int = 0,
                    val firstName: String = "",
                    val nickName: String = "",
                    val lastName: String = ""
                )
            }
        }

        data class GroupMembership(val data: Any? = null)
    }
}
