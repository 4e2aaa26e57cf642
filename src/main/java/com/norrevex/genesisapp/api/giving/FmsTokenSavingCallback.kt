/*
 * Wraps an optional Retrofit callback so that a successful forms-token reply is saved to the user
 * session before being passed on.
 */
package com.norrevex.genesisapp.api.giving

import com.norrevex.genesisapp.api.giving.forms.FormsTokenResponse
import com.norrevex.genesisapp.services.UserSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FmsTokenSavingCallback(private val callback: retrofit2.Callback<FormsTokenResponse>?) :
  Callback<FormsTokenResponse> {
  override fun onResponse(
    call: Call<FormsTokenResponse>,
    response: Response<FormsTokenResponse>
  ) {
    // Store the forms token in the session before passing the response on
    if (response.isSuccessful && response.body()?.success == true) {
      // A missing data or token stores null, replacing any earlier etToken.
      UserSession.load().apply {
        etToken = response.body()?.data?.token
        save()
      }
    }
    // Every response is forwarded, successful or not.
    callback?.onResponse(call, response)
  }

  override fun onFailure(call: Call<FormsTokenResponse>, error: Throwable) {
    callback?.onFailure(call, error)
  }
}
