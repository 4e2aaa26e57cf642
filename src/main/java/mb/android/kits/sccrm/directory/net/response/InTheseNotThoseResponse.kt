package mb.android.kits.sccrm.directory.net.response

import mb.android.kits.sccrm.directory.entities.Person

/**
 * POST api/people/in_these_not_those: the people who belong to any group of "in" but to none of
 * "notIn", in the short form of a group member list.
 */
data class InTheseNotThoseResponse(
    val success: Boolean = false,
    val data: List<Member> = emptyList()
) {
    data class Member(
        val uid: Int = 0,
        val fid: Int = 0,
        val firstName: String = "",
        val preferredName: String = "",
        val lastName: String = "",
        val hasPicture: Boolean = false
    )

    companion object {
        fun mapToPeople(members: List<Member>): List<Person> = members.map {
            Person(
                firstName = it.firstName,
                preferredName = it.preferredName,
                lastName = it.lastName,
                userId = it.uid,
                fid = it.fid,
                hasPicture = it.hasPicture
            )
        }
    }
}
