package com.norrevex.genesisapp.sermons

import com.norrevex.genesisapp.helpers.Constants

/**
 * Plays one YouTube video, given by its id in the extra Constants.youtubeUrlComponentParam, in
 * YouTube's embedded player. Without an id the screen closes at once.
 */
class YoutubePlayerActivity : WebViewVideoActivity() {

    override fun videoUrl(): String? =
        intent.getStringExtra(Constants.youtubeUrlComponentParam)?.takeIf { it.isNotBlank() }
            ?.let { "https://www.youtube.com/embed/$it?autoplay=1" }
}
