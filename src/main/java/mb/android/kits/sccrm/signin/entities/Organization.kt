package mb.android.kits.sccrm.signin.entities

/**
 * The church's SCCRM organization (GET api/organization), as stored by OrganizationProvider.
 */
data class Organization(
    val whiteLabel: WhiteLabel = WhiteLabel(),
    val directory: Directory = Directory(),
    val selfRegistration: SelfRegistration = SelfRegistration()
) {
    data class WhiteLabel(
        val name: String = ""
    )

    /**
     * gid is the group that holds the church's directory.
     */
    data class Directory(
        val gid: Int = 0
    )

    /**
     * enabled: people not found may create their own account (else the administrators get a
     * note), and may be added to a family at check-in.
     */
    data class SelfRegistration(
        val enabled: Boolean = false
    )
}
