package mb.android.kits.sccrm.groups

import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.network.SccrmSuccessCallback
import mb.android.kits.sccrm.service.SimpleChurchService
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Adds a person to a group, or asks the group's leaders to, when the group has no self add.
 */
class PersonActionAddToGroupProvider(private val requestBody: RequestBody) {

    fun requestData(callback: (state: CallState<Boolean>) -> Unit) {
        callback(CallState.Loading)
        SimpleChurchService.personActionAddToGroup(requestBody).enqueue(SccrmSuccessCallback(callback))
    }

    companion object {
        fun buildRequestBody(uid: String, gid: String): RequestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("uid", uid)
            .addFormDataPart("gid", gid)
            .build()
    }
}
