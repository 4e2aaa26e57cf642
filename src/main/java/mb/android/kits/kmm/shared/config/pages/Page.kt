/*
 * A page and its content sections, each with typed contents and a display order.
 */
package mb.android.kits.kmm.shared.config.pages

data class Page(
    val id: String,
    val name: String,
    val contentSections: List<ContentSection>
) {
    data class ContentSection(
        val id: String,
        val name: String,
        val displayOrder: Int,
        val contents: List<ContentType>
    )
}
