/*
 * Shows a logo or person avatar in an ImageView. A round initials drawable built from the name
 * goes in first. When a URL is given, Picasso downloads the image, scales it down, adds a shadow
 * and replaces the initials. Without a URL, the initials drawable is passed through Picasso as
 * both placeholder and error image. Download targets sit in pendingTargets from the start of the
 * request until success or failure. The file also builds pastel avatar colors, either fixed by an
 * id or random.
 */
package com.norrevex.genesisapp.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat

import com.amulyakhare.textdrawable.TextDrawable
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.helpers.TextUtils
import com.norrevex.genesisapp.models.Config
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.util.Random

object ImageLoaderUtil {
    // Picasso keeps targets only weakly, so each pending logo target is held here until it completes.
    private val pendingTargets = mutableSetOf<Target>()

    /**
     * Uses the organization logo URL and name from Config, so the organization's initials stay
     * visible if the logo never loads.
     */
    fun loadImageIntoView(imageView: ImageView) {
        loadImageIntoView(
            Config.projectConfig.settings.app.logoURL,
            imageView,
            Config.projectConfig.settings.app.organizationName
        )
    }

    @JvmOverloads
    fun loadImageIntoView(url: String?, imageView: ImageView, name: String?, isPersonIcon: Boolean = false, iconColor: Int? = 0) {
        imageView.elevation = 20F
        loadNameAsLogo(imageView, name)
        if (!TextUtils.isNullOrEmpty(url)) {
            // The application context is used when the view has none. onlyScaleDown shrinks images
            // larger than 500 px but never enlarges smaller ones.
            Picasso.with(if (imageView.getContext() != null) imageView.getContext() else GenesisAppApplication.getInstance().getApplicationContext())
                .load(url)
                .resize(500, 500)
                .onlyScaleDown()
                .into(object : Target {
                    // The target is removed before the bitmap is processed, so a failure in
                    // shadowing or display cannot leave it held. Such a failure is only logged.
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        pendingTargets.remove(this)
                        if (bitmap != null) {
                            try {
                                loadBitmapIntoImageView(addShadowToBitmap(bitmap), imageView)
                            } catch (e: Exception) {
                                Logging.logException(e)
                            }
                        }
                    }

                    // On failure, the initials drawable set earlier stays in the view.
                    override fun onBitmapFailed(errorDrawable: Drawable?) {
                        pendingTargets.remove(this)
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                    }
                }.also { pendingTargets.add(it) })
        } else if (!TextUtils.isNullOrEmpty(name)) {
            // The person style uses a two-letter acronym on a pastel background, and the other
            // branch uses the black-on-white logo style.
            val personTextDrawable: Drawable
            if (isPersonIcon)
                personTextDrawable = getPersonTextDrawable(name, imageView.context, iconColor)
            else
                personTextDrawable = getLogoTextDrawable(name, imageView.context)

            // Picasso shows the drawable as placeholder and then, when loading this string fails,
            // as the error image.
            Picasso.with(imageView.getContext())
                .load("nothing")
                .error(personTextDrawable)
                .placeholder(personTextDrawable)
                .into(imageView)
        }
    }

    /**
     * BlurMaskFilter with OUTER spreads the logo's alpha outward by a 35 px radius, so the shadow
     * lies only outside the shape. extractAlpha returns a larger bitmap and writes the offset of
     * that bitmap from the logo into mImageOffset. The offset is negative where the blur extends
     * past the edges. Drawing the logo at the negated offset puts it back on its own shadow, so
     * the result is larger than the input.
     */
    fun addShadowToBitmap(logoBitmap: Bitmap): Bitmap {
        Logging.log("Called: addShadowToBitmap")

        val radius = 35F

        val blurFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER)
        val shadowPaint = Paint()
        shadowPaint.setMaskFilter(blurFilter)

        val mImageOffset = IntArray(2)
        val shadowImage = logoBitmap.extractAlpha(shadowPaint, mImageOffset)
        // extractAlpha yields an alpha-only bitmap that cannot hold the logo's colors, so it is
        // copied into a mutable ARGB_8888 bitmap before the logo is drawn onto it.
        val shadowImage32 = shadowImage.copy(Bitmap.Config.ARGB_8888, true)
        val c = Canvas(shadowImage32)
        c.drawBitmap(logoBitmap, -mImageOffset[0].toFloat(), -mImageOffset[1].toFloat(), null)
        return shadowImage32
    }

    /**
     * A null or empty name leaves the view unchanged.
     */
    private fun loadNameAsLogo(imageView: ImageView, name: String?) {
        if (!TextUtils.isNullOrEmpty(name)) {
            imageView.setImageDrawable(getLogoTextDrawable(name, imageView.context))
        }
    }

    @JvmOverloads
    fun loadBitmapIntoImageView(bitmap: Bitmap?, imageView: ImageView, borderWidthHalf: Int = 10) {
        // A null bitmap leaves the current image in place.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
        }
    }

    /**
     * Builds a 150 px white circle showing the text that KitUtils.getAcronym returns for the name
     * with 4, in black, in the bundled font.
     */
    fun getLogoTextDrawable(name: String?, context: Context): Drawable {
        return TextDrawable.builder()
            .beginConfig()
            .width(150)
            .height(150)
            .textColor(Color.BLACK)
            .fontSize(48)
            .useFont(ResourcesCompat.getFont(context, R.font.montserrat_medium))
            .endConfig()
            .buildRound(
                KitUtils.getAcronym(name, 4),
                Color.WHITE
            )
    }

    fun getPersonTextDrawable(name: String?, context: Context, iconColor: Int?): Drawable {
        var sac = KitUtils.getAcronym(name, 2)
        if (sac.length >= 2) {
            val firstChar = sac.substring(0, 1)
            val lastChar = sac.substring(1, sac.length)
            sac = firstChar + lastChar
        }
        // A null iconColor falls back to 99, so the same value always gives the same background.
        val color = generateFixedPastelColor(iconColor ?: 99)
        return TextDrawable.builder()
            .beginConfig()
            .width(150)
            .height(150)
            .textColor(Color.WHITE)
            .fontSize(64)
            .useFont(ResourcesCompat.getFont(context, R.font.montserrat_medium))
            .endConfig()
            .buildRound(
                sac,
                color
            )
    }

    /**
     * Each channel is the average of light grey (204) and a byte taken from the id, which keeps a
     * non-negative id's channels within 102..229. For id 1, red is (204+243)/2=223, green is
     * (204+101)/2=152 and blue is (204+161)/2=182.
     */
    fun generateFixedPastelColor(id: Int): Int {
        // Define base colors
        val base = Color.LTGRAY
        val baseR = Color.red(base)
        val baseG = Color.green(base)
        val baseB = Color.blue(base)

        // Fixed offsets derived from the id for pastel transformation
        val r = (baseR + (id * 499) % 256) / 2
        val g = (baseG + (id * 613) % 256) / 2
        val b = (baseB + (id * 929) % 256) / 2

        return Color.rgb(r, g, b)
    }

    fun generateRandomPastelColor(): Int {
        // A new Random is seeded with the current time on each call, so two calls in the same
        // millisecond return the same color. Channels fall in 102..229, as in the fixed variant.
        val random = Random(System.currentTimeMillis())
        val base = Color.LTGRAY
        val baseR = Color.red(base)
        val baseG = Color.green(base)
        val baseB = Color.blue(base)

        val r = (baseR + random.nextInt(256)) / 2
        val g = (baseG + random.nextInt(256)) / 2
        val b = (baseB + random.nextInt(256)) / 2

        return Color.rgb(r, g, b)
    }
}
