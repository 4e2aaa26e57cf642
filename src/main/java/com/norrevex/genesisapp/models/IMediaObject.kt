package com.norrevex.genesisapp.models

/**
 * A row of the sermon list: either a sermon (MediaItem) or a channel of sermons (MediaChannel).
 */
interface IMediaObject {
    val title: String
    val sinceDateString: String
    val imageUrl: String
    val isFeatured: Boolean

    fun hasImage(): Boolean
}
