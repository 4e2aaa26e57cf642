/*
 * Holds four Retrofit clients, each built against a base URL from the current `Environment` and
 * all sharing one injected `OkHttpClient`. The object's init calls `reset`, so the clients exist
 * on first access, and `reset` can be called again to rebuild all four for a new environment.
 * `ministryOne` decodes with Gson and the other three use the generated Moshi converters.
 */
package com.norrevex.genesisapp.services

import com.google.gson.Gson
import com.norrevex.fmskit.services.Environment
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.api.moshi.GeneratedCodeConverters
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitInstances {

    private val gsonConverterFactory: GsonConverterFactory = GsonConverterFactory.create(Gson())
    private val moshiConverterFactory: Converter.Factory = GeneratedCodeConverters.converterFactory(GeneratedCodeConverters.moshi)

    /**
     * Constructed during object initialization. Its init pulls the client from the application's
     * `netComponent`, so that component must exist before `RetrofitInstances` is first touched.
     */
    private val okHttpClientProvider = OkHttpClientProvider()

    lateinit var ministryOne: Retrofit

    lateinit var unity: Retrofit

    lateinit var giving: Retrofit
    lateinit var forms: Retrofit

    /**
     * Kotlin runs property initializers and init blocks in textual order. This block must stay
     * below the converter and provider fields, or `reset` would read them before they are set.
     */
    init {
        reset()
    }


    class OkHttpClientProvider {
        @Inject
        lateinit var client: OkHttpClient

        init {
            GenesisAppApplication.getInstance().netComponent.injectApp(this)
        }
    }


    /**
     * Reads `Environment.current()` on each call. Code that kept an earlier `Retrofit` reference
     * still uses the old base URL.
     */
    fun reset() {
        ministryOne = createRetrofitInstance(gsonConverterFactory, Environment.current().ministryOneBaseUrl)
        unity = createRetrofitInstance(moshiConverterFactory, Environment.current().unityUrl)
        giving = createRetrofitInstance(moshiConverterFactory, Environment.current().givingApiUrl)
        forms = createRetrofitInstance(moshiConverterFactory, Environment.current().fmsBaseUrl)
    }

    /**
     * Retrofit tries converter factories in the order they were added. The scalars factory
     * therefore handles `String` and primitive bodies before the JSON converter sees them.
     */
    private fun createRetrofitInstance(converterFactory: Converter.Factory, baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(converterFactory)
            .baseUrl(baseUrl)
            .client(okHttpClientProvider.client)
            .build()
    }
}
