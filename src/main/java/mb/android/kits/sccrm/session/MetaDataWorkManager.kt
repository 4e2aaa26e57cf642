/*
 * Background worker that fetches metadata for the org id in its input data and stores a successful
 * payload in SccrmSettings. doWork builds a GetMetaDataProvider and registers a callback. The
 * callback logs the loading and error states and passes success data to handleSuccess. The
 * returned Result does not depend on which state the callback gets; only a throw during setup or
 * the request turns it into failure.
 */
package mb.android.kits.sccrm.session

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.session.entities.SccrmSettings
import org.json.JSONObject

class MetaDataWorkManager(context: Context, params: WorkerParameters) :
        CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return try {
            val orgId = inputData.getString(DATA_KEY_SESSION)
            val metaDataProvider = GetMetaDataProvider(orgId ?: "")
            metaDataProvider.requestData { callState: CallState<JSONObject> ->
                when (callState) {
                    CallState.Loading -> {
                        Log.d(TAG, "Loading MetaData from web")
                    }
                    is CallState.Error -> {
                        Log.e(TAG, "Error loading MetaData")
                    }
                    is CallState.Success -> {
                        handleSuccess(callState.data)
                    }
                }
            }
            Result.success()
        } catch (t: Throwable) {
            Result.failure()
        }
    }

    private fun handleSuccess(data: JSONObject?) {
        val settings = SccrmSettings(applicationContext)
        // A null payload skips setUserMeta, but the settings are still saved.
        data?.let { settings.setUserMeta(it) }
        settings.save(applicationContext)
    }

    companion object {
        private val TAG = MetaDataWorkManager::class.qualifiedName
        val META_DATA_WORKER = "META_DATA_WORKER"
        val DATA_KEY_SESSION = "DATA_KEY_SESSION"
    }
}
