package com.norrevex.genesisapp.helpers

import android.net.Uri
import com.norrevex.fmskit.network.StubsUrl
import com.norrevex.genesisapp.GenesisAppApplication
import com.squareup.picasso.Downloader
import com.squareup.picasso.Picasso
import java.net.HttpURLConnection
import java.net.URL

object PicassoManager {
    fun initialize() {
        val picasso = Picasso.Builder(GenesisAppApplication.getInstance())
            .downloader(StubsUrlDownloader)
            // Image load failures are ignored
            .listener { _, _, _ -> }
            .build()

        // Picasso allows the singleton to be set only once, and it must be set before the first
        // Picasso.get(). Calling this twice throws.
        Picasso.setSingletonInstance(picasso)
    }

    /**
     * Loads images over HttpURLConnection from wherever the stubs.url setting points every backend
     * (StubsUrl.rewrite; without it, from the image's own URL). An answer of 300 or more is a
     * failed load.
     */
    private object StubsUrlDownloader : Downloader {
        override fun load(uri: Uri, networkPolicy: Int): Downloader.Response {
            val connection = URL(StubsUrl.rewrite(uri.toString())).openConnection() as HttpURLConnection
            connection.connectTimeout = 15_000
            connection.readTimeout = 20_000
            val status = connection.responseCode
            if (status >= 300) {
                connection.disconnect()
                throw Downloader.ResponseException("$status ${connection.responseMessage}", networkPolicy, status)
            }
            return Downloader.Response(connection.inputStream, false, connection.getHeaderFieldInt("Content-Length", -1).toLong())
        }

        override fun shutdown() {}
    }
}
