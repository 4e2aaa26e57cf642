/*
 * Serves two modes with one form, chosen by the Constants.argIsSignUpView extra, which defaults to
 * sign-up when the extra is absent. In edit mode only the first and last names are shown. Saving
 * writes them to the session and finishes at once. In sign-up mode the names, username and
 * password are saved to the session before LoginService is asked for a giving auth token. A true
 * answer syncs the session and finishes with RESULT_OK; any other outcome logs the session out and
 * shows a toast.
 */
package com.norrevex.genesisapp.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.login.User;
import com.norrevex.genesisapp.services.LoginService;
import com.norrevex.genesisapp.services.UserSession;
import com.norrevex.genesisapp.services.handlers.ResponseHandler;
import com.norrevex.genesisapp.shared.GenesisBaseActivity;

import okhttp3.Call;

/**
 * The app's own account form, used when the church has no SCCRM. With the extra
 * Constants.argIsSignUpView true it signs a new user up: the names, username and password are
 * stored in the session and the giving login checks the account, so signing up succeeds for an
 * account the giving service accepts. With false it edits the signed-in user's names. Either way
 * success ends with RESULT_OK.
 */
public class SignUpActivity extends GenesisBaseActivity {

    /**
     * Set once in onCreate from the intent and read again by submit to pick which fields to check
     * and whether to call the login service.
     */
    private boolean isSignUpView;
    private EditText firstName;
    private EditText lastName;
    private EditText username;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        isSignUpView = getIntent().getBooleanExtra(Constants.argIsSignUpView, true);
        setupToolbarWithTitle(isSignUpView ? "Sign Up" : getString(R.string.action_profile), true);

        firstName = findViewById(R.id.signUpFirstName);
        lastName = findViewById(R.id.signUpLastName);
        username = findViewById(R.id.signUpUsername);
        password = findViewById(R.id.signUpPassword);
        Button save = findViewById(R.id.signUpSave);

        if (isSignUpView) {
            save.setText("Sign Up");
        } else {
            // Editing covers the names only; the username and password stay as they are.
            username.setVisibility(View.GONE);
            password.setVisibility(View.GONE);
            save.setText("Save");
            // Without a user in the session, the name fields start empty.
            if (mSession.user != null) {
                firstName.setText(mSession.user.fname);
                lastName.setText(mSession.user.lname);
            }
        }

        save.setOnClickListener(v -> submit());
    }

    private void submit() {
        String first = firstName.getText().toString().trim();
        String last = lastName.getText().toString().trim();
        // The names are trimmed before the check. In sign-up mode the username and password must
        // also contain a non-whitespace character. In edit mode those hidden fields are not
        // checked.
        if (KitUtils.isNullOrEmptyOrWhitespace(first) || KitUtils.isNullOrEmptyOrWhitespace(last)
                || (isSignUpView && (KitUtils.isNullOrEmptyOrWhitespace(username.getText().toString())
                || KitUtils.isNullOrEmptyOrWhitespace(password.getText().toString())))) {
            showToastWithMessage("Please fill in all required fields.");
            return;
        }
        hideSoftKeyboard();

        UserSession session = UserSession.load(this);
        // The session may hold no user yet, for example on a first sign-up, so one is created to
        // carry the names.
        if (session.user == null) {
            session.user = new User();
        }
        session.user.fname = first;
        session.user.lname = last;
        // Edit mode ends here: only the names are saved, with no network call.
        if (!isSignUpView) {
            session.save();
            showToastWithMessage(R.string.account_updated);
            setResult(RESULT_OK);
            finish();
            return;
        }

        // As in sign-in, the username is trimmed but the password is kept exactly as typed.
        session.username = username.getText().toString().trim();
        session.password = password.getText().toString();
        session.save();

        showProgressDialog();
        LoginService.load(this).getETAuthTokenForGivingUser(
                Config.INSTANCE.getProjectConfig().getSettings().getApp().getFmsClientId(),
                new ResponseHandler<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        dismissProgressDialog();
                        if (success) {
                            syncSession();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            signUpFailed();
                        }
                    }

                    @Override
                    public void onRequestFailure(Call call, Exception e) {
                        dismissProgressDialog();
                        signUpFailed();
                    }

                    @Override
                    public void onResponseFailure(String message, Exception e) {
                        dismissProgressDialog();
                        signUpFailed();
                    }
                }, mRequestQueue);
    }

    /**
     * Nothing of a failed sign-up stays in the session.
     */
    private void signUpFailed() {
        // A rejected account and a failed request end the same way, with a full logout. Sign-in's
        // failure clears only the password.
        UserSession.load(this).logout(this);
        showToastWithMessage("The account could not be created.");
    }
}
