/*
 * Fills an ImageView with a logo. The name's round letter badge is set at once, and if a URL is
 * given Picasso loads the image into a Target that swaps the bitmap in. With no URL but a name,
 * the badge is passed to Picasso as both placeholder and error drawable. getAcronym supplies the
 * badge text for getLogoTextDrawable, while addShadowToBitmap separately builds a blurred outline
 * around a bitmap.
 */
package mb.android.kits.ministryid.widgets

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
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.util.Locale

import mb.android.kits.ministryid.R

object ImageLoaderUtil {
    fun loadImageIntoView(url: String?, imageView: ImageView, name: String?) {
        imageView.elevation = 20f
        // The badge is set before any loading, so it shows during the download and stays if the
        // download fails.
        loadNameAsLogo(imageView, name)
        if (!url.isNullOrEmpty()) {
            // Picasso keeps only a weak reference to the target, so the view holds it via its tag.
            val target = object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        loadBitmapIntoImageView(bitmap, imageView)
                    }

                    // Failure is ignored, leaving the badge from loadNameAsLogo in place.
                    override fun onBitmapFailed(errorDrawable: Drawable?) {
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    }
                }
            // The next call on the same view overwrites the tag, so only the latest target is kept
            // alive for that view.
            imageView.tag = target
            Picasso.with(imageView.context)
                .load(url).into(target)
        } else if (!name.isNullOrEmpty()) {
            // The badge serves as both placeholder and error drawable, so the view shows it while
            // loading and if the load fails.
            val drawable = getLogoTextDrawable(name, imageView.context)
            Picasso.with(imageView.context)
                .load("nothing")
                .error(drawable)
                .placeholder(drawable)
                .into(imageView)
        }
    }

    fun addShadowToBitmap(logoBitmap: Bitmap): Bitmap {
        val blurFilter = BlurMaskFilter(35f, BlurMaskFilter.Blur.OUTER)
        val maskOff = Paint()
        maskOff.maskFilter = blurFilter
        val offsetXY = IntArray(2)
        // extractAlpha with an OUTER blur returns an alpha-only bitmap enlarged around the edges,
        // and offsetXY receives the negative offset of that growth. The copy is mutable ARGB_8888
        // so a Canvas can draw on it.
        val alphaMask = logoBitmap.extractAlpha(maskOff, offsetXY).copy(Bitmap.Config.ARGB_8888, true)
        val canvasAlpha = Canvas(alphaMask)
        // Drawing at the negated offset lines the logo up inside the larger mask, so the blurred
        // rim surrounds it.
        canvasAlpha.drawBitmap(logoBitmap, -offsetXY[0].toFloat(), -offsetXY[1].toFloat(), null)
        return alphaMask
    }

    private fun loadNameAsLogo(imageView: ImageView, name: String?) {
        if (!name.isNullOrEmpty()) {
            val drawable = getLogoTextDrawable(name, imageView.context)
            imageView.setImageDrawable(drawable)
        }
    }

    /**
     * Loads the received bitmap into the give view
     */
    fun loadBitmapIntoImageView(
        bitmap: Bitmap?,
        imageView: ImageView,
        borderWidthHalf: Int = 10
    ) {
        bitmap?.let {
            imageView.setImageBitmap(it)
        }
    }

    /**
     * A 150 by 150 pixel badge with 48-size text; a null name gives an empty badge, because
     * getAcronym returns "".
     */
    fun getLogoTextDrawable(name: String?, context: Context): Drawable {
        // Round badge with the name's acronym, black on white
        return TextDrawable.builder()
            .beginConfig()
            .width(150)
            .height(150)
            .textColor(Color.BLACK)
            .fontSize(48)
            .useFont(ResourcesCompat.getFont(context, R.font.montserrat_medium))
            .endConfig()
            .buildRound(getAcronym(name, 4), Color.WHITE)
    }

    fun getAcronym(source: String?, acronymLength: Int): String {
        if (source != null) {
            // Drops every character not at the start of a word and every non-letter: "john smith"
            // keeps j and s, removes the rest including the space, and becomes "JS" after
            // uppercasing.
            val pattern = Regex("\\B.|\\P{L}")
            var acronym = pattern.replace(source, "")
            acronym = acronym.uppercase(Locale.getDefault())
            // Caps the length, for example "Grand Old River Bank Society" gives "GORBS" and is cut
            // to "GORB".
            if (acronym.length > acronymLength) {
                acronym = acronym.substring(0, acronymLength)
            }
            return acronym
        }
        return ""
    }

}
