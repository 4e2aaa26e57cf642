/*
 * Signs a user in with an email and password, then links the resulting session to the account
 * identified by the stored Ministry ID token, reporting each step as a view state. login() feeds
 * the credentials into a single reusable provider. Its success handler starts an asynchronous link
 * call, and that call's result lands later as AccountsLinkedSuccess or AccountsLinkedFailure.
 * passwordReset() is an independent path that shares only the same LiveData, so whichever call
 * finishes last decides the state observers see.
 */
package mb.android.kits.ministryid.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

import mb.android.kits.ministryid.Logging
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.MinistryIdApplication
import mb.android.kits.ministryid.di.ConnectivityChecker
import mb.android.kits.ministryid.entities.PermissionsContainer
import com.norrevex.fmskit.network.CallState
import mb.android.kits.ministryid.network.MinistryIdToken
import mb.android.kits.ministryid.network.response.BooleanBaseResponse
import mb.android.kits.ministryid.providers.LoginWithCredentialsProvider
import mb.android.kits.ministryid.providers.PasswordResetProvider
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.AccountsLinkedFailure
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.AccountsLinkedSuccess
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.LoginWithCredentialsCodeSuccess
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.LoginWithCredentialsInProgress
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.ResetPasswordLoading
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.ResetPasswordSuccess
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.ShowError
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.ShowPasswordResetError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles a login,
 * then links an existing account
 */
class LinkUsingUsernameAndPasswordViewModel(application: Application):AndroidViewModel(application) {
    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val mutableLiveData: MutableLiveData<LinkUsingUsernameAndPasswordViewState> = MutableLiveData()
    private val provider: LoginWithCredentialsProvider

    init {
        // Injection has to run before the provider is built on the next line, because reading the
        // lateinit connectivityChecker earlier would throw.
        MinistryIdApplication.netComponent.inject(this)
        // The empty email and password are placeholders; login() overwrites both fields before
        // every request.
        provider = LoginWithCredentialsProvider(connectivityChecker,"","")
    }

    val viewState: LiveData<LinkUsingUsernameAndPasswordViewState>
        get() = mutableLiveData


    /**
     * Only emptiness is checked, so whitespace such as " " counts as valid input and no email
     * format check is done.
     */
    fun validInputs(email: String, password: String): Boolean {
        return ((password.isNotEmpty() && email.isNotEmpty()))
    }


    /**
     * The provider is shared, so a second login() overwrites the credentials the first one set
     * before requesting again.
     */
    fun login(email: String, password: String){

        provider.email = email
        provider.password = password
        provider.requestData {
            mutableLiveData.value = when (it) {
                CallState.Loading -> LoginWithCredentialsInProgress
                is CallState.Error -> ShowError(it.error)
                is CallState.Success -> handleSuccess(it.data)
            }
        }
    }


    /**
     * A new provider is built for each reset request, so nothing from login() carries over except
     * the LiveData it writes to.
     */
    fun passwordReset(email:String){
        PasswordResetProvider(connectivityChecker,email).requestData {
            mutableLiveData.value = when (it) {
                CallState.Loading -> ResetPasswordLoading()
                is CallState.Error -> ShowPasswordResetError(it.error)
                is CallState.Success -> ResetPasswordSuccess()
            }
        }

    }

    /**
     * linkAccounts only enqueues the call, so LoginWithCredentialsCodeSuccess is published first
     * and the link result replaces it later.
     */
    private fun handleSuccess(perms: PermissionsContainer): LinkUsingUsernameAndPasswordViewState {
        linkAccounts(perms)
        return LoginWithCredentialsCodeSuccess()
    }

    private fun linkAccounts(perms: PermissionsContainer){
        // The token is read when the link starts, not when the view model is created.
        val jwt = MinistryIdToken.ministryIdToken
        val res = MinistryIdApi.linkAuth0User(perms.session_id, jwt)
        res.enqueue(object: Callback<BooleanBaseResponse> {
            // The failure state is set even when error is null; only the logging depends on it.
            override fun onFailure(call: Call<BooleanBaseResponse>, error: Throwable?) {
                mutableLiveData.value = AccountsLinkedFailure()
                error?.let {Logging.logError("LinkUsingUsernameAndPassword.linkAccounts failed.",error)}
            }

            override fun onResponse(
                call: Call<BooleanBaseResponse>,
                response: Response<BooleanBaseResponse>?
            ) {
                // The link counts as done only when the body exists and its success flag is true.
                // A null response, a null body or success = false all go through onFailure with a
                // message that records whether the body was null, the success value and the HTTP
                // code, so every failure path both sets AccountsLinkedFailure and logs.
                if(response?.body() != null && response.body()!!.success ){
                    mutableLiveData.value = AccountsLinkedSuccess(perms)
                }else{
                    /** didn't get a successful response :*/
                    onFailure(call,IllegalArgumentException("response from api/v2/user/link_auth0_user is invalid. response body is ${if(response?.body() == null) "null" else "not null"}. success field = ${response?.body()?.success}. http status code = ${response?.code()}."))
                }
            }

        })
    }










}
