/*
 * Groups image and banner descriptors under one sealed name; ImageWithCrop and Banner are nested
 * rather than subclasses, so Layout itself has no instances.
 */
package mb.android.kits.kmm.shared.config.pages

sealed class Layout {

    class ImageWithCrop(
        val imageUrl: String,
        val cropStyle: CropStyle
    )

    sealed class Banner {
        class SimpleBanner(
            val imageUrl: String,
            val bannerOverlayLevel: DarkenLevel,
            val isFullWidth: Boolean
        ) : Banner()

        class BannerWithText(
            val imageUrl: String,
            val bannerOverlayLevel: DarkenLevel,
            val isFullWidth: Boolean,
            val bannerText: TextDetail
        ) : Banner()
    }
}
