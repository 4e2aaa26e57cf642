/*
 * Wraps the content model's darken level for a page's content.
 */
package mb.android.kits.kmm.shared.config.pages

class DarkenLevel(
    val level: mb.android.kits.kmm.shared.config.model.content.DarkenLevel
)
