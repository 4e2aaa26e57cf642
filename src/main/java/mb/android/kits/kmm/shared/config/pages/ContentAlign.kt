/*
 * Wraps the content model's alignment value for a page's content.
 */
package mb.android.kits.kmm.shared.config.pages

class ContentAlign(
    val contentAlign: mb.android.kits.kmm.shared.config.model.content.ContentAlign
)
