package mb.android.kits.ministryid.network

import mb.android.kits.ministryid.MinistryIdApplication

/**
 * The church details the kit's screens show, saved by the app when the SCCRM organization is
 * known. A value never saved reads as "".
 */
object HttpUtility {
    private const val WHITE_LABEL_NAME = "SCCRMWhiteLabelName"
    private const val CHURCH_NAME = "SCCRMChurchName"
    private const val CHURCH_LOGO_URL = "SCCRMChurchLogoUrl"
    private const val FULL_DOMAIN = "SCCRMFullDomain"

    val SCCRMWhiteLabelName: String
        get() = read(WHITE_LABEL_NAME)

    val SCCRMChurchName: String
        get() = read(CHURCH_NAME)

    val SCCRMChurchLogoUrl: String
        get() = read(CHURCH_LOGO_URL)

    fun saveSCCRMWhiteLabelName(name: String) = save(WHITE_LABEL_NAME, name)

    fun saveSCCRMChurchName(name: String) = save(CHURCH_NAME, name)

    fun saveSCCRMChurchLogoUrl(url: String) = save(CHURCH_LOGO_URL, url)

    fun saveSCCRMFullDomain(domain: String) = save(FULL_DOMAIN, domain)

    private fun read(key: String): String =
        MinistryIdApplication.preferences().getString(key, "") ?: ""

    private fun save(key: String, value: String) {
        MinistryIdApplication.preferences().edit().putString(key, value).apply()
    }
}
