/*
 * Fetches an organisation's feature flags from the streaming API and keeps them on the device.
 * Construction injects the Application context and builds the API client. checkFeaturesWeb then
 * sends an asynchronous request. Its callback writes the chms and people flags to a private
 * SharedPreferences file and passes four flags to MinistryOneFeatureFlagProvider. The companion
 * readers let code without an instance read the stored chms and people values, which default to
 * false.
 */
package com.norrevex.genesisapp.shared

import android.app.Application
import android.content.Context
import android.util.Log
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.api.StreamingApi
import com.norrevex.genesisapp.features.FeatureFlag
import com.norrevex.genesisapp.features.MinistryOneFeatureFlagProvider
import com.norrevex.genesisapp.models.streaming.FlagResponse
import mb.android.kits.kmm.shared.config.network.BaseResponse
import com.norrevex.genesisapp.services.RetrofitInstances
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Features(val orgId: String) {

    private var streamingApi: StreamingApi

    @Inject
    lateinit var context: Application

    /**
     * Injection must happen before anything uses context, because the callback and the save and
     * read methods all depend on it.
     */
    init {
        GenesisAppApplication.getInstance().netComponent.injectApp(this)
        streamingApi = RetrofitInstances.ministryOne.create(StreamingApi::class.java)
    }

    /**
     * Handles the asynchronous result of checkFeaturesWeb, and only a successful response changes
     * stored state.
     */
    private val featureStatusCallback = object : Callback<BaseResponse<FlagResponse>?> {
        override fun onResponse(
            call: Call<BaseResponse<FlagResponse>?>,
            response: Response<BaseResponse<FlagResponse>?>,
        ) {
            featuresRecieved(response)
        }

        override fun onFailure(call: Call<BaseResponse<FlagResponse>?>, t: Throwable) {
            // A failed request is only logged, so any previously stored flag values stay as they
            // were.
            Log.e("FEATURES", t.message, t)
        }
    }

    private fun featuresRecieved(response: Response<BaseResponse<FlagResponse>?>) {
        // A non-2xx status, a missing body or a missing data payload means nothing is written.
        if (response.isSuccessful && response.body() != null && response.body()?.data != null) {

            // A flag that is absent from the payload is stored as false; for example, a null
            // scPeople turns people off rather than keeping its old value.
            saveFeatureStateChms(response.body()?.data?.chMSIntegration ?: false)
            saveFeatureStatePeople(response.body()?.data?.scPeople ?: false)

            // A new provider is built for each call with the injected context. scGroups and
            // calendar go only to the provider and are not written to this class's preferences.
            MinistryOneFeatureFlagProvider(context).setFeatureEnabled(FeatureFlag.CHMS_INTEGRATION, response.body()?.data?.chMSIntegration ?: false)
            MinistryOneFeatureFlagProvider(context).setFeatureEnabled(FeatureFlag.SC_PEOPLE, response.body()?.data?.scPeople ?: false)
            MinistryOneFeatureFlagProvider(context).setFeatureEnabled(FeatureFlag.SC_GROUPS, response.body()?.data?.scGroups ?: false)
            MinistryOneFeatureFlagProvider(context).setFeatureEnabled(FeatureFlag.CALENDAR, response.body()?.data?.calendar ?: false)
        }
    }

    fun saveFeatureStateChms(featureState: Boolean) {
        val prefs = context.getSharedPreferences(SHARED_PREFERENCE_FILE_, PRIVATE_MODE)
        val editor = prefs.edit()
        editor.putBoolean(PREF_NAME_CHMS, featureState)
        // commit writes synchronously, so the value is saved before this method returns.
        editor.commit()
    }

    fun saveFeatureStatePeople(featureState: Boolean) {
        val prefs = context.getSharedPreferences(SHARED_PREFERENCE_FILE_, PRIVATE_MODE)
        val editor = prefs.edit()
        editor.putBoolean(PREF_NAME_PEOPLE, featureState)
        editor.commit()
    }

    companion object {
        private const val PRIVATE_MODE = 0
        private val SHARED_PREFERENCE_FILE_ = "com.norrevex.ministryone.features"
        private val PREF_NAME_CHMS = "chms"
        private val PREF_NAME_PEOPLE = "people"
        /**
         * Reads the value written by saveFeatureStateChms and returns false when nothing has been
         * stored yet.
         */
        fun getFeatureStateChms(context: Context): Boolean {
            val prefs = context.getSharedPreferences(SHARED_PREFERENCE_FILE_, PRIVATE_MODE)
            return prefs.getBoolean(PREF_NAME_CHMS, false)
        }
        fun getFeatureStatePeople(context: Context): Boolean {
            val prefs = context.getSharedPreferences(SHARED_PREFERENCE_FILE_, PRIVATE_MODE)
            return prefs.getBoolean(PREF_NAME_PEOPLE, false)
        }
    }

    fun getFeatureStatePeople(): Boolean {
        return Companion.getFeatureStatePeople(context)
    }

    fun getFeatureStateChms(): Boolean {
        return Companion.getFeatureStateChms(context)
    }

    /**
     * Returns straight away; the results arrive later through featureStatusCallback.
     */
    fun checkFeaturesWeb() {
        val call = streamingApi.getFeatureFlagsWithOrgId(orgId)
        call.enqueue(featureStatusCallback)
    }
}
