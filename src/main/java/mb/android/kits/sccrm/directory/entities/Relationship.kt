package mb.android.kits.sccrm.directory.entities

/**
 * The relationships a person added at check-in can have to the signed-in family, in spinner
 * order. The first one, a visitor, is not added to the family.
 */
object Relationship {
    val realtionships = listOf("Visitor", "Spouse", "Child", "Other")
}
