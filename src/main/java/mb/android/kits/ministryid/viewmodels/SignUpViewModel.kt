/*
 * Handles a sign-up form whose path depends on whether the organization allows self-registration.
 * Building the view model starts an organization request that fills selfSignUpEnabledForOrg.
 * addPerson() then either reports an error if that flag is still unknown, creates the person and
 * links their session to the stored token, or sends the form details to an administrator as a
 * note. Every outcome, from any of these requests, is written to the same LiveData, so observers
 * see only the most recent state.
 */
package mb.android.kits.ministryid.viewmodels

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.MinistryIdApplication
import mb.android.kits.ministryid.di.ConnectivityChecker
import mb.android.kits.ministryid.entities.AddPersonResult
import mb.android.kits.ministryid.entities.Organization
import com.norrevex.fmskit.network.CallState
import mb.android.kits.ministryid.network.CreateAdminNoteProvider
import mb.android.kits.ministryid.network.MinistryIdToken
import mb.android.kits.ministryid.network.request.AddPersonRequest
import mb.android.kits.ministryid.network.request.CreateAdminNoteRequest
import mb.android.kits.ministryid.network.response.BooleanBaseResponse
import mb.android.kits.ministryid.providers.AddPersonProvider
import mb.android.kits.ministryid.providers.OrganizationProvider

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignUpViewModel(application: Application):AndroidViewModel(application) {
    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val TAG = SignUpViewModel::class.qualifiedName
    private val INVALID_INPUTS = "Invalid inputs, please look over your form and submit again."
    private val mutableLiveData: MutableLiveData<SignUpViewState> = MutableLiveData()
    /**
     * Stays null until the organization request succeeds, and remains null if that request fails,
     * since the error branch only logs.
     */
    private var selfSignUpEnabledForOrg: Boolean? = null
    private val  provider: AddPersonProvider

    init {
        // This must come before the provider is built, which reads the lateinit
        // connectivityChecker.
        MinistryIdApplication.netComponent.inject(this)
        // The empty request is replaced by the submitted one in addSelfSigninPerson before any
        // call is made.
        provider =  AddPersonProvider(connectivityChecker,AddPersonRequest())
        // The organization fetch starts at construction, so a form submitted before it returns
        // hits the null branch in addPerson.
        setOrgSelfAdd()
    }

    fun getViewState(): LiveData<SignUpViewState> {
        return mutableLiveData
    }

    /**
     * There are three cases: null means the organization is not loaded yet, true means create the
     * person directly, and false means ask an administrator by note.
     */
    fun addPerson(addPersonRequest: AddPersonRequest){
        if(selfSignUpEnabledForOrg == null){
            mutableLiveData.value = SignUpViewState.ShowError("Error loading church details. Please refresh screen")
        }
        else if(selfSignUpEnabledForOrg == true){
           addSelfSigninPerson(addPersonRequest)
       }else{
           sendAdminMessage(addPersonRequest)
       }
    }

    private fun sendAdminMessage(apr: AddPersonRequest){

        // Both names must be non-blank, and at least one contact must be usable. For example,
        // fname "Ann", lname "Lee", a blank cell and an email that fails isEmailValid is rejected,
        // while the same form with any non-blank cell passes even with a bad email.
        if(apr.fname.isBlank() || apr.lname.isBlank() || (apr.cell.isBlank() && ! apr.isEmailValid())){
            mutableLiveData.value = SignUpViewState.ShowError(INVALID_INPUTS)
            return
        }
        composeAndSendNote(apr)



    }

    private fun composeAndSendNote(apr: AddPersonRequest){

        val r = CreateAdminNoteRequest()
        r.subject = "MinistryOne User Creation Requested"
        r.message = messageBody(apr)


        // Loading maps to the same SignUpCallInProgress state the self-sign-up path uses, so the
        // screen cannot tell the two requests apart while they run.
        CreateAdminNoteProvider(connectivityChecker,r).requestData {
            mutableLiveData.value = when (it) {
                is CallState.Loading -> SignUpViewState.SignUpCallInProgress
                is CallState.Error -> SignUpViewState.ShowError(it.error)
                is CallState.Success -> SignUpViewState.CreateAdminNoteSuccess()
            }

        }



    }
    private fun messageBody(apr: AddPersonRequest):String{

        // The raw string is not trimmed, so the leading spaces before Email, Cell Phone and the
        // other lines become part of the note text.
        return """${apr.fname} ${apr.lname} would like to create an account to use MinistryOne. You will find their information below. After you have created an account, please contact them with their login credentials.
        Email: ${apr.mail}
        Cell Phone: ${apr.cell}
        Address: ${apr.address} ${apr.city} ${apr.state} ${apr.zipcode} 
        Gender: ${apr.genderText()}
        Birthday: ${apr.dateBirth}"""
    }

    private fun addSelfSigninPerson(apr: AddPersonRequest){
        // This is the same validation sendAdminMessage applies, so both paths reject the same
        // forms.
        if(apr.fname.isBlank() || apr.lname.isBlank() || (apr.cell.isBlank() && ! apr.isEmailValid())){
            mutableLiveData.value =  SignUpViewState.ShowError(INVALID_INPUTS)
            return
        }
        // The shared provider keeps the latest request, and each submission overwrites it before
        // requesting.
        provider.request = apr

        provider.requestData {
            mutableLiveData.value = when (it) {
                CallState.Loading -> SignUpViewState.SignUpCallInProgress
                is CallState.Error -> SignUpViewState.ShowError(it.error)
                is CallState.Success -> handleSuccess(it.data)
            }

        }
    }

    /**
     * SignUpCallSuccess is returned right away while the link call is still pending, and its
     * outcome later replaces this state.
     */
    private fun handleSuccess(perms: AddPersonResult): SignUpViewState {
        linkAccounts(perms)
        return SignUpViewState.SignUpCallSuccess(perms)
    }

    private fun linkAccounts(perms: AddPersonResult){

        val res = MinistryIdApi.linkAuth0User(perms.session_id, MinistryIdToken.ministryIdToken)
        res.enqueue(object: Callback<BooleanBaseResponse> {
            override fun onFailure(call: Call<BooleanBaseResponse>, t: Throwable?) {
                Log.d("retrofit","call failed")
                // The throwable's localized message is shown when present; otherwise a generic
                // text is used.
                mutableLiveData.value = SignUpViewState.AccountsLinkedFailure(t?.localizedMessage ?: "Error linking accounts")
            }
            override fun onResponse(
                call: Call<BooleanBaseResponse>,
                response: Response<BooleanBaseResponse>?
            ) {
                Log.d("retrofit","call success ${response?.body()}")

                // A null response, a null body or success = false all produce the same generic
                // AccountsLinkedFailure.
                if(response?.body()?.success == true){
                    mutableLiveData.value = SignUpViewState.AccountsLinkedSuccess(perms)

                }else{
                    mutableLiveData.value = SignUpViewState.AccountsLinkedFailure("Error linking accounts")

                }
            }
        })
    }

    private fun setOrgSelfAdd(){
        val provider = OrganizationProvider(connectivityChecker)
        provider.requestData {
            // Only Success changes state; Loading and Error are just logged, so the screen gets no
            // error state if the organization cannot be loaded.
            when(it){

                CallState.Loading -> Log.d(TAG, "Loading Org Data from web")
                is CallState.Error -> Log.e(TAG, "Error loading Org Data")
                is CallState.Success -> handleGetOrgSuccess(it.data)
            }
        }
    }

    private fun handleGetOrgSuccess(organization: Organization){

        Log.d("SignUpViewModel", "selfRegistration = [${organization.selfRegistration.enabled}]")
        // The flag is set before GetOrgDataSuccess is published, so an observer reacting to that
        // state finds the flag already known.
        selfSignUpEnabledForOrg = organization.selfRegistration.enabled
        mutableLiveData.value = SignUpViewState.GetOrgDataSuccess()

    }





}
