package com.norrevex.genesisapp.streaming

import android.util.Log
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.models.streaming.StreamStatusResponse
import com.norrevex.genesisapp.services.RetrofitInstances
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Polls the stream service for whether the church's live stream is on air, from launch until
 * stop() (change church). Each change of Stream.isLive is posted as Events.StreamStatusUpdate.
 * Call start() and stop() on the main thread.
 */
object StreamStatusChecker {
    private val POLL_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(30)
    private const val TAG = "StreamStatusChecker"

    internal interface StreamStatusApi {
        @GET("live/{accountId}/status")
        fun getStatus(@Path("accountId") accountId: String): Call<StreamStatusResponse>
    }

    private var job: Job? = null

    /**
     * Points Stream at the church's streaming account from the config, then polls it. A church
     * without live streaming is not polled. Does nothing while already polling.
     */
    fun start() {
        if (job?.isActive == true) return

        val app = Config.projectConfig.settings.app
        Stream.churchId = app.organizationId
        Stream.liveStreamAccountId = app.livestreamingAccountId.toString()
        Stream.enabled = app.livestreamingEnabled
        if (!app.livestreamingEnabled || app.livestreamingAccountId == 0) return

        val accountId = app.livestreamingAccountId.toString()
        val api = RetrofitInstances.ministryOne.newBuilder().baseUrl("${Stream.serviceDomain}/").build()
            .create(StreamStatusApi::class.java)
        job = GenesisAppApplication.getInstance().appScope.launch {
            while (isActive) {
                try {
                    val response = api.getStatus(accountId).execute()
                    val isLive = response.isSuccessful && response.body()?.isLive == true
                    withContext(Dispatchers.Main) { update(isLive) }
                } catch (e: IOException) {
                    Log.e(TAG, e.message, e)
                }
                delay(POLL_INTERVAL_MILLIS)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    private fun update(isLive: Boolean) {
        if (Stream.isLive == isLive) return
        Stream.isLive = isLive
        EventBus.getDefault().post(Events.StreamStatusUpdate())
    }
}
