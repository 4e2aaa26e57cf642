package mb.android.kits.sccrm.directory.entities

/**
 * The genders a form offers, in spinner order. Forms send 1 for the first and 0 for the second.
 */
object Gender {
    val genders = listOf("Male", "Female")
}
