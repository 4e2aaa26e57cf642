package com.norrevex.genesisapp.services

import com.norrevex.genesisapp.api.AccountApi
import com.norrevex.genesisapp.api.UnityApi
import com.norrevex.genesisapp.api.giving.FmsTokenSavingCallback
import com.norrevex.genesisapp.api.giving.GivingApi
import com.norrevex.genesisapp.api.giving.GivingLoginResponse
import com.norrevex.genesisapp.api.giving.forms.FormsTokenRequest
import com.norrevex.genesisapp.api.giving.forms.FormsTokenResponse
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.messages.MessagesApi
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.profile.DeleteAccountRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The ministry-one backends the app calls directly: messages and account on the ministry-one API,
 * the Unity account, and giving. Built from RetrofitInstances when first used.
 */
object MinistryOneService {

    @JvmField
    val messagesApi: MessagesApi = RetrofitInstances.ministryOne.create(MessagesApi::class.java)

    private val accountApi: AccountApi = RetrofitInstances.ministryOne.create(AccountApi::class.java)

    private val unityApi: UnityApi = RetrofitInstances.unity.create(UnityApi::class.java)

    val giving = Giving(RetrofitInstances.giving.create(GivingApi::class.java))

    /**
     * Ends the Unity session on the server. The local session is cleared by UserSession.logout.
     */
    fun unityLogout() {
        val token = UserSession.load().unityToken ?: return
        unityApi.logout(bearer(token)).enqueue(LoggingCallback)
    }

    /**
     * Throws when the server does not accept the request.
     */
    suspend fun deleteAccount(request: DeleteAccountRequest) {
        val response = accountApi.deleteAccount(request)
        if (!response.isSuccessful) {
            throw RuntimeException("Delete account failed: HTTP ${response.code()}")
        }
    }

    class Giving(private val api: GivingApi) {

        /**
         * Exchanges the Unity token for a giving session, stored as UserSession.unityGivingToken
         * before the callback runs.
         */
        fun tokenForUnityEnqueue(callback: Callback<GivingLoginResponse>) {
            api.tokenForUnity(bearer(UserSession.load().unityToken.orEmpty()))
                .enqueue(object : Callback<GivingLoginResponse> {
                    override fun onResponse(call: Call<GivingLoginResponse>, response: Response<GivingLoginResponse>) {
                        val body = response.body()
                        if (response.isSuccessful && body?.success == true) {
                            UserSession.load().apply {
                                unityGivingToken = body.userToken
                                save()
                            }
                        }
                        callback.onResponse(call, response)
                    }

                    override fun onFailure(call: Call<GivingLoginResponse>, error: Throwable) {
                        callback.onFailure(call, error)
                    }
                })
        }

        /**
         * Exchanges the giving session for a forms token; FmsTokenSavingCallback stores it as
         * UserSession.etToken.
         */
        fun tokenForFmsEnqueue(callback: Callback<FormsTokenResponse>?) {
            val request = FormsTokenRequest(
                UserSession.load().unityGivingToken.orEmpty(),
                Config.projectConfig.settings.app.fmsClientId
            )
            api.tokenForFms(request).enqueue(FmsTokenSavingCallback(callback))
        }

        /**
         * Ends the giving session on the server. The local session is cleared by
         * UserSession.logout.
         */
        fun logout() {
            val token = UserSession.load().unityGivingToken ?: return
            api.logout(bearer(token)).enqueue(LoggingCallback)
        }
    }

    private fun bearer(token: String) = "Bearer $token"

    /**
     * For calls whose answer nothing waits for: failures are only logged.
     */
    private object LoggingCallback : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (!response.isSuccessful) {
                Logging.log("${call.request().url}: HTTP ${response.code()}")
            }
        }

        override fun onFailure(call: Call<ResponseBody>, error: Throwable) {
            Logging.logException(error)
        }
    }
}
