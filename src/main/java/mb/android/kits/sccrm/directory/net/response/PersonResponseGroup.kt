package mb.android.kits.sccrm.directory.net.response

/**
 * A group the signed-in person belongs to, as listed in the person record.
 */
data class PersonResponseGroup(
    val gid: Int,
    val active: Boolean? = null,
    val mgActive: Boolean? = null,
    val visibleMembership: Boolean? = null
)
