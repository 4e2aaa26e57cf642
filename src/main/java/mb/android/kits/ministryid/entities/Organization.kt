package mb.android.kits.ministryid.entities

/**
 * The church's SCCRM organization, as far as the sign-up needs it: whether people may add
 * themselves.
 */
data class Organization(
    val selfRegistration: SelfRegistration = SelfRegistration()
) {
    data class SelfRegistration(
        val enabled: Boolean = false
    )
}
