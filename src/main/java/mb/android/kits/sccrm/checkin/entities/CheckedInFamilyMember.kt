package mb.android.kits.sccrm.checkin.entities

/**
 * A person of the signed-in family who is checked in now (GET api/checkin/checked_in): the group
 * and the badge code of that check-in. Visitors have a uid of 0 or below.
 */
data class CheckedInFamilyMember(
    val uid: Int = 0,
    val firstName: String = "",
    val lastName: String = "",
    val code: String = "",
    val group: Group = Group()
)
