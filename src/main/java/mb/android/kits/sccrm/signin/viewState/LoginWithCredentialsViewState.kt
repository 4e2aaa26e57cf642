package mb.android.kits.sccrm.signin.viewState

/**
 * Not sealed: screens handle only the states they need.
 */
abstract class LoginWithCredentialsViewState {
    object LoginWithCredentialsInProgress : LoginWithCredentialsViewState()
    data class ShowError(val message: String) : LoginWithCredentialsViewState()
    object LoginWithCredentialsCodeSuccess : LoginWithCredentialsViewState()
    object ResetPasswordLoading : LoginWithCredentialsViewState()
    data class ShowPasswordResetError(val message: String) : LoginWithCredentialsViewState()
    object ResetPasswordSuccess : LoginWithCredentialsViewState()

    /**
     * The session's meta, organization and person have been fetched after signing in.
     */
    object MetaDataAndOrgDataCompleted : LoginWithCredentialsViewState()
}
