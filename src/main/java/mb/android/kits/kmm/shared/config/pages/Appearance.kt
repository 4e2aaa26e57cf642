package mb.android.kits.kmm.shared.config.pages

import mb.android.kits.kmm.shared.config.model.AppearanceType

/**
 * How a link button is drawn: as a text link or as a filled button.
 */
class Appearance(
    val appearance: AppearanceType
)
