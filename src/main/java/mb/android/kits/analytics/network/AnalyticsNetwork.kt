package mb.android.kits.analytics.network

import android.util.Log
import com.google.gson.Gson
import com.norrevex.fmskit.network.StubsUrl
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

object AnalyticsNetwork {

    interface AnalyticsApi {
        @POST("v1/events")
        fun sendEvent(@Body event: EventRequest): Call<EventResponse>
    }

    /**
     * One event as posted. Null fields are left out of the JSON (Gson's default).
     */
    data class EventRequest(
        val eventType: String,
        val eventName: String,
        val orgId: String?,
        val reseller: String?,
        val projectVersionId: String?,
        val uid: String?,
        val userId: String?,
        val metaData: Map<String, String>?
    )

    data class EventResponse(val success: Boolean)

    object AnalyticsService {
        private const val TAG = "AnalyticsService"

        // One client for every domain, so calling initRetrofitDomain again does not start new pools.
        private val client: OkHttpClient by lazy { StubsUrl.apply(OkHttpClient.Builder()).build() }

        @Volatile
        private var api: AnalyticsApi? = null

        /**
         * Points the events call at the environment's domain. Until this has run, events are dropped.
         */
        fun initRetrofitDomain(environment: AnalyticsEnvironment) {
            api = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .baseUrl(environment.baseUrl)
                .client(client)
                .build()
                .create(AnalyticsApi::class.java)
        }

        /**
         * Posts the event without waiting for it. Failures are only logged: analytics never stops
         * the app.
         */
        fun sendEvent(event: EventRequest) {
            val currentApi = api
            if (currentApi == null) {
                Log.w(TAG, "No analytics domain set, event ${event.eventName} dropped")
                return
            }
            currentApi.sendEvent(event).enqueue(object : Callback<EventResponse> {
                override fun onFailure(call: Call<EventResponse>, t: Throwable) {
                    Log.w(TAG, "Event ${event.eventName} not sent", t)
                }

                override fun onResponse(call: Call<EventResponse>, response: Response<EventResponse>) {
                    if (!response.isSuccessful || response.body()?.success != true) {
                        Log.w(TAG, "Event ${event.eventName} rejected: HTTP ${response.code()}")
                    }
                }
            })
        }
    }
}
