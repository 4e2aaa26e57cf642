package com.norrevex.genesisapp.models

import android.os.Parcel
import android.os.Parcelable
import android.text.format.DateUtils
import com.norrevex.genesisapp.helpers.KitUtils
import org.json.JSONObject
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException
import java.util.Locale

/**
 * One sermon of a media channel, as sent by the media API (see MediaListProvider).
 *
 * @param dateString the publish date as sent, ISO-8601 with offset, e.g. "2025-03-02T10:00:00Z".
 */
class MediaItem(
    val id: String,
    override val title: String,
    val description: String,
    val url: String,
    val shareUrl: String,
    override val imageUrl: String,
    val dateString: String,
    val contentType: KitUtils.MediaContentType,
    override var isFeatured: Boolean = false
) : IMediaObject, Parcelable {

    /**
     * YouTube, Vimeo or in-app, decided from the url.
     */
    val videoPlayerType
        get() = KitUtils.VideoPlayerType.fromUrl(url)

    private val date: OffsetDateTime?
        get() = try {
            OffsetDateTime.parse(dateString)
        } catch (e: DateTimeParseException) {
            null
        }

    /**
     * Relative to today at day resolution, e.g. "Yesterday" or "3 days ago"; empty without a date.
     */
    override val sinceDateString: String
        get() = date?.let {
            DateUtils.getRelativeTimeSpanString(it.toInstant().toEpochMilli(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString()
        } ?: ""

    /**
     * e.g. "March 2, 2025"; empty without a date.
     */
    val dateLongString: String
        get() = date?.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.getDefault())) ?: ""

    override fun hasImage(): Boolean = imageUrl.isNotBlank()

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(title)
        writeString(description)
        writeString(url)
        writeString(shareUrl)
        writeString(imageUrl)
        writeString(dateString)
        writeString(contentType.name)
        writeInt(if (isFeatured) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaItem> {
        override fun createFromParcel(parcel: Parcel): MediaItem = with(parcel) {
            MediaItem(
                readString()!!, readString()!!, readString()!!, readString()!!, readString()!!,
                readString()!!, readString()!!, KitUtils.MediaContentType.valueOf(readString()!!), readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MediaItem?> = arrayOfNulls(size)

        /**
         * Missing strings become empty; an unknown contentType becomes Unknown.
         */
        @JvmStatic
        fun fromJson(json: JSONObject): MediaItem {
            val type = json.string("contentType")
            return MediaItem(
                json.string("id"),
                json.string("title"),
                json.string("description"),
                json.string("url"),
                json.string("shareUrl"),
                json.string("imageUrl"),
                json.string("date"),
                KitUtils.MediaContentType.values().firstOrNull { it.name.equals(type, ignoreCase = true) }
                    ?: KitUtils.MediaContentType.Unknown
            )
        }
    }
}

/**
 * optString alone turns a JSON null into the text "null"; this gives "" for null or missing keys.
 */
internal fun JSONObject.string(key: String): String = if (isNull(key)) "" else optString(key)
