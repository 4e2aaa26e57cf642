package com.norrevex.genesisapp.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.text.format.DateUtils
import androidx.core.content.res.ResourcesCompat
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.messages.MessageConstants
import com.norrevex.genesisapp.models.Config
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The app's shared helpers: strings, colours, dates, images, and the push-token and message
 * preferences.
 */
object KitUtils {

    private const val UNREAD_MESSAGES = "UNREAD_MESSAGES"
    private const val SINCE_TIME = "SINCE_TIME"

    /**
     * The endpoints' date format, always in UTC (the same as RelativeTime's).
     */
    private const val END_POINT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'.'SSS"

    /**
     * Dates as the backends send them, and as MessageRepository formats the current time. Tried in
     * this order; a pattern without a zone is read as UTC.
     */
    private val PARSED_DATE_FORMATS = arrayOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        END_POINT_DATE_FORMAT,
        "yyyy-MM-dd'T'HH:mm:ss",
        "EEE, MMM d, yyyy hh:mm:ss a z"
    )

    /** The modules a screen can ask the user to sign in for. */
    enum class ModuleType {
        People,
        Giving
    }

    /** What a media item holds. */
    enum class MediaContentType {
        Unknown,
        Video,
        Audio,
        HTML
    }

    /** Where a video is played: Vimeo and YouTube links in their players, anything else in the app. */
    enum class VideoPlayerType {
        Vimeo,
        Youtube,
        InApp;

        companion object {
            @JvmStatic
            fun fromUrl(url: String?): VideoPlayerType {
                val lower = url?.lowercase(Locale.US) ?: return InApp
                return when {
                    lower.contains("vimeo.com") -> Vimeo
                    lower.contains("youtube.com") || lower.contains("youtu.be") -> Youtube
                    else -> InApp
                }
            }
        }
    }

    /**
     * This build is the container app, launched with a church's organization id (see
     * FlavorSpecific), not one church's branded app.
     */
    @JvmStatic
    fun isBrandedApp(): Boolean = false

    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value == null || value.isEmpty()

    @JvmStatic
    fun isNullOrEmptyOrWhitespace(value: String?): Boolean = value == null || value.isBlank()

    /**
     * The first letters of the words, upper-cased and cut to acronymLength: "grace community
     * church" gives "GCC". A null source gives "".
     */
    @JvmStatic
    fun getAcronym(source: String?, acronymLength: Int): String {
        if (source == null) return ""
        val acronym = Regex("\\B.|\\P{L}").replace(source, "").uppercase(Locale.getDefault())
        return if (acronym.length > acronymLength) acronym.substring(0, acronymLength) else acronym
    }

    /** A colour as "#RRGGBB" (the alpha is dropped). */
    @JvmStatic
    fun toHexString(color: Int): String = String.format("#%06X", 0xFFFFFF and color)

    @JvmStatic
    @JvmOverloads
    fun convertDpToPixel(dp: Float, context: Context = GenesisAppApplication.getInstance()): Float =
        dp * context.resources.displayMetrics.density

    /**
     * The drawable R.drawable.<iconName> (the config names menu icons this way); the placeholder
     * when the app has no drawable of that name.
     */
    @JvmStatic
    fun getResourceId(iconName: String?): Int {
        if (iconName.isNullOrBlank()) return R.drawable.placeholder
        return try {
            R.drawable::class.java.getField(iconName).getInt(null)
        } catch (e: NoSuchFieldException) {
            R.drawable.placeholder
        }
    }

    /** Where the app keeps its own copies of images (such as the church logo). */
    @JvmStatic
    fun imageDirectory(context: Context): File = File(context.externalCacheDir, "images")

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        // Shape drawables have no intrinsic size: they are drawn 1 by 1.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * The text with the font fontRes applied from start to end.
     */
    @JvmStatic
    fun setCustomFontTypeSpan(context: Context, text: String, start: Int, end: Int, fontRes: Int): SpannableString {
        val spannable = SpannableString(text)
        ResourcesCompat.getFont(context, fontRes)?.let {
            spannable.setSpan(TypefaceSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /** The colour resource of the in-app notification's background, by theme. */
    @JvmStatic
    fun getBackgroundColorNotification(): Int =
        if (Config.appearance.isLightTheme) R.color.backgroundColorForNotificationbarLight
        else R.color.backgroundColorForNotificationbarDark

    /** millis as the endpoints' UTC date, e.g. 0 gives "1970-01-01T00:00:00.000". */
    @JvmStatic
    fun getEndPointUTCDate(millis: Long): String {
        val format = SimpleDateFormat(END_POINT_DATE_FORMAT, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(millis))
    }

    /**
     * A message date for display: the time for today, otherwise the date. Text that is not a
     * known date format is shown as it is.
     */
    @JvmStatic
    fun prettifyDate(date: String?): String {
        if (date.isNullOrBlank()) return ""
        val parsed = parseDate(date) ?: return date
        val pattern = if (DateUtils.isToday(parsed.time)) "h:mm a" else "MMM d, yyyy"
        return SimpleDateFormat(pattern, Locale.US).format(parsed)
    }

    private fun parseDate(date: String): Date? {
        for (pattern in PARSED_DATE_FORMATS) {
            val format = SimpleDateFormat(pattern, Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            try {
                return format.parse(date)
            } catch (e: ParseException) {
                // try the next pattern
            }
        }
        return null
    }

    // region Push token and messages preferences

    private fun messagesPrefs(context: Context) =
        context.getSharedPreferences(MessageConstants.SHARED_PREFERENCE_FILE_MESSAGES, Context.MODE_PRIVATE)

    /**
     * The push token MessagingService stored, while it is not registered yet; otherwise null.
     */
    @JvmStatic
    fun getUnregisteredFCMToken(context: Context): String? {
        val prefs = messagesPrefs(context)
        if (prefs.getBoolean(MessageConstants.TOKEN_REGISTERED, false)) return null
        return prefs.getString(MessageConstants.PREF_FIREBASE_USER_TOKEN, null)
    }

    @JvmStatic
    fun registeredFCM(context: Context, registered: Boolean) {
        messagesPrefs(context).edit().putBoolean(MessageConstants.TOKEN_REGISTERED, registered).apply()
    }

    /** The time from which the messages sync fetches (an endpoint UTC date). */
    @JvmStatic
    fun saveSinceTime(context: Context, sinceTime: String) {
        messagesPrefs(context).edit().putString(SINCE_TIME, sinceTime).apply()
    }

    @JvmStatic
    fun getSinceTime(context: Context): String? = messagesPrefs(context).getString(SINCE_TIME, null)

    /** Forgets the since-time: the next messages sync starts 30 days back. */
    @JvmStatic
    fun clearSinceTime(context: Context) {
        messagesPrefs(context).edit().remove(SINCE_TIME).apply()
    }

    @JvmStatic
    fun setUnreadMessagesBadge(context: Context, hasUnread: Boolean) {
        messagesPrefs(context).edit().putBoolean(UNREAD_MESSAGES, hasUnread).apply()
    }

    @JvmStatic
    fun hasUnreadMessages(context: Context): Boolean = messagesPrefs(context).getBoolean(UNREAD_MESSAGES, false)

    // endregion

    /**
     * Draws text in a font from the app's resources (TypefaceSpan(Typeface) needs API 28).
     */
    private class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateDrawState(paint: TextPaint) {
            paint.typeface = typeface
        }

        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }
}
