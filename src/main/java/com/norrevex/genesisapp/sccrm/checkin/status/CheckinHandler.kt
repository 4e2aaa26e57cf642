package com.norrevex.genesisapp.sccrm.checkin.status

import android.util.Log
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.Events
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.network.SccrmResponse
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.http.GET

/**
 * Polls the church's SCCRM for whether check-in is live, from launch until stop() (change
 * church), and keeps CheckinState.isLive; each change is posted as Events.CheckinStatusUpdate.
 * Call start() and stop() on the main thread.
 */
class CheckinHandler private constructor() {

    internal interface CheckinStatusApi {
        @GET("api/checkin/status")
        fun getStatus(): Call<SccrmResponse<CheckinStatus>>
    }

    internal data class CheckinStatus(val isLive: Boolean = false)

    private var job: Job? = null

    /**
     * Starts polling the SCCRM domain of the config. While polling, start(false) does nothing and
     * start(true) starts over. A church without an SCCRM domain is not polled.
     */
    fun start(restart: Boolean) {
        if (job?.isActive == true && !restart) return
        stop()

        val domain = Config.projectConfig.settings.app.sccrmDomain
        if (domain.isNullOrBlank()) return

        val api = SimpleChurchApplication.netComponent.retrofit().newBuilder()
            .baseUrl("https://${domain.trim()}/").build()
            .create(CheckinStatusApi::class.java)
        job = GenesisAppApplication.getInstance().appScope.launch {
            while (isActive) {
                try {
                    val response = api.getStatus().execute()
                    val isLive = response.isSuccessful && response.body()?.data?.isLive == true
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
        val state = CheckinState.instance
        val wasLive = state.isLive
        state.isLive = isLive
        if (state.isLive != wasLive) EventBus.getDefault().post(Events.CheckinStatusUpdate())
    }

    companion object {
        private const val TAG = "CheckinHandler"
        private val POLL_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(30)
        private val instance = CheckinHandler()

        @JvmStatic
        fun getInstance(): CheckinHandler = instance
    }
}
