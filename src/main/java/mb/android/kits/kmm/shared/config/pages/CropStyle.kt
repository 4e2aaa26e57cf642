/*
 * Wraps the content model's crop style for a page's content.
 */
package mb.android.kits.kmm.shared.config.pages

class CropStyle(
    val cropStyle: mb.android.kits.kmm.shared.config.model.content.CropStyle
)
