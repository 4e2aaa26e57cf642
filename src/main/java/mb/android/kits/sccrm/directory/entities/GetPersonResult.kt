package mb.android.kits.sccrm.directory.entities

import mb.android.kits.sccrm.directory.net.response.PersonResponseGroup

/**
 * The signed-in person (GET api/person), as stored by GetPersonProvider.
 */
data class GetPersonResult(
    val groups: List<PersonResponseGroup>? = null
)
