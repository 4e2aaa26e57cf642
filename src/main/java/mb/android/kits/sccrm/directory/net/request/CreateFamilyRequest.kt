package mb.android.kits.sccrm.directory.net.request

/**
 * Body of POST api/family: a new family with the person head as its first member.
 */
data class CreateFamilyRequest(val head: UID)
