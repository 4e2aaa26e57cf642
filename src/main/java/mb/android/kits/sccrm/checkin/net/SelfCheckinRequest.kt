package mb.android.kits.sccrm.checkin.net

/**
 * Body of POST api/checkin/self: the signed-in user uid checks in people at stationId, each into
 * the groups gids with a badge note. Visitors have a uid below 0 and are known by name only.
 */
data class SelfCheckinRequest(
    val uid: Int,
    val stationId: Int,
    val people: List<CheckingIn>
) {
    data class CheckingIn(
        val uid: Int,
        val firstName: String,
        val lastName: String,
        val gids: List<Int>,
        val note: String
    )
}
