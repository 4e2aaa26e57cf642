package mb.android.kits.sccrm.directory

/**
 * The family created by POST api/family.
 */
data class CreateFamilyResult(val fid: Int = 0)
