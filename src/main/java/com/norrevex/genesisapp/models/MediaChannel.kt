package com.norrevex.genesisapp.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * A channel of sermons, newest first, as sent by the media API (see MediaListProvider).
 */
class MediaChannel(
    val id: String,
    override val title: String,
    override val imageUrl: String,
    items: List<MediaItem>
) : IMediaObject, Parcelable {

    var items: List<MediaItem> = items
        private set

    private val newest: MediaItem? = items.firstOrNull()

    override val isFeatured: Boolean
        get() = false

    /**
     * The since-date of the newest sermon; empty for an empty channel.
     */
    override val sinceDateString: String
        get() = newest?.sinceDateString ?: ""

    override fun hasImage(): Boolean = imageUrl.isNotBlank()

    /**
     * Moves the sermon with this id to the top, where the list shows the featured card. An empty or
     * unknown id keeps the order, so the newest sermon is the featured one ("Latest").
     */
    fun setFeatured(featuredId: String?) {
        val featured = items.firstOrNull { it.id == featuredId } ?: return
        items = listOf(featured) + items.filter { it !== featured }
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(title)
        writeString(imageUrl)
        writeInt(items.size)
        items.forEach { it.writeToParcel(this, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaChannel> {
        override fun createFromParcel(parcel: Parcel): MediaChannel = with(parcel) {
            val id = readString()!!
            val title = readString()!!
            val imageUrl = readString()!!
            val items = List(readInt()) { MediaItem.createFromParcel(this) }
            MediaChannel(id, title, imageUrl, items)
        }

        override fun newArray(size: Int): Array<MediaChannel?> = arrayOfNulls(size)

        @JvmStatic
        fun fromJson(json: JSONObject): MediaChannel {
            val items = json.optJSONArray("items")
            return MediaChannel(
                json.string("id"),
                json.string("title"),
                json.string("imageUrl"),
                List(items?.length() ?: 0) { MediaItem.fromJson(items!!.getJSONObject(it)) }
            )
        }
    }
}
