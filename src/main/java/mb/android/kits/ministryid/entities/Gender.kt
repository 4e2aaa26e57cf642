package mb.android.kits.ministryid.entities

/**
 * The genders the sign-up form offers, in the order it lists them.
 */
object Gender {
    val genders: List<String> = listOf("Male", "Female")
}
