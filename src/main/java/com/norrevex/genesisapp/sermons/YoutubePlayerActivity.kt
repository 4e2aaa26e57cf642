package com.norrevex.genesisapp.sermons

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.norrevex.genesisapp.helpers.Constants

/**
 * Plays one YouTube video, given by its id in the extra Constants.youtubeUrlComponentParam, in
 * YouTube's embedded player. Without an id the screen closes at once.
 */
class YoutubePlayerActivity : AppCompatActivity() {

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoId = intent.getStringExtra(Constants.youtubeUrlComponentParam)
        if (videoId.isNullOrBlank()) {
            finish()
            return
        }
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            webChromeClient = WebChromeClient()
            loadUrl("https://www.youtube.com/embed/$videoId?autoplay=1")
        }
        setContentView(webView)
    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }
}
