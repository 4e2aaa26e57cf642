package com.norrevex.genesisapp.sermons

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.norrevex.genesisapp.helpers.Constants

/**
 * Plays a web video (Vimeo) from the extra Constants.argMediaItemURL. A vimeo.com page url is
 * opened in Vimeo's embedded player; any other url is loaded as it is. Without a url the screen
 * closes at once.
 */
open class WebViewVideoActivity : AppCompatActivity() {

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = videoUrl()
        if (url == null) {
            finish()
            return
        }
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            webChromeClient = WebChromeClient()
            loadUrl(url)
        }
        setContentView(webView)
    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }

    /** The url to play, or null when the launch gave none. */
    protected open fun videoUrl(): String? =
        intent.getStringExtra(Constants.argMediaItemURL)?.takeIf { it.isNotBlank() }?.let { embedUrl(it) }

    /**
     * e.g. "https://vimeo.com/76979871" becomes "https://player.vimeo.com/video/76979871".
     */
    private fun embedUrl(url: String): String {
        val videoId = Regex("""^https?://(?:www\.)?vimeo\.com/(\d+)""").find(url)?.groupValues?.get(1)
            ?: return url
        return "https://player.vimeo.com/video/$videoId?autoplay=1"
    }
}
