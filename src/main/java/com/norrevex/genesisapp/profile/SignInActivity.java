/*
 * Collects a username and password, stores them in the user session and asks LoginService for a
 * giving auth token. The activity's result tells the caller what to do next. onCreate sets the
 * toolbar, the church area and the description, and prefills the username from mSession. A true
 * answer syncs the session and finishes with RESULT_OK. A false answer or a failed request clears
 * the stored password and shows a toast. The sign-up button finishes with
 * startSignUpActivityResultCode.
 */
package com.norrevex.genesisapp.profile;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.services.LoginService;
import com.norrevex.genesisapp.services.UserSession;
import com.norrevex.genesisapp.services.handlers.ResponseHandler;
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity;

import okhttp3.Call;

/**
 * The app's own sign-in, used when the church has no SCCRM: the giving account's username and
 * password. On success the result is RESULT_OK; "sign up" returns startSignUpActivityResultCode,
 * and the caller then opens SignUpActivity.
 */
public class SignInActivity extends NonTemplateBaseActivity {

    /**
     * Reported through trackScreenView on every resume.
     */
    public String SCREEN_NAME = "Sign In";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setupToolbarWithTitle(getString(R.string.sign_in_title), true);
        setupYourChurchArea();

        TextView description = findViewById(R.id.signInDescription);
        description.setText(getString(R.string.please_sign_into_simplechurch) + " "
                + Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationName());

        final EditText username = findViewById(R.id.signInUsername);
        final EditText password = findViewById(R.id.signInPassword);
        // Only the username is prefilled from the session; the password field starts empty.
        username.setText(mSession.username);

        Button signInButton = findViewById(R.id.signInButton);
        // The username is trimmed but the password is passed exactly as typed, so spaces inside or
        // around a password count.
        signInButton.setOnClickListener(v -> signIn(username.getText().toString().trim(), password.getText().toString()));

        Button signUpButton = findViewById(R.id.signUpButton);
        signUpButton.setText("Sign Up");
        signUpButton.setOnClickListener(v -> {
            setResult(startSignUpActivityResultCode);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreenView(SCREEN_NAME);
    }

    /**
     * The credentials are stored in the session, then the giving login checks them. A rejected
     * login forgets them again.
     */
    private void signIn(String username, String password) {
        // A password of spaces only, such as "   ", is rejected here as well, because the check
        // ignores whitespace.
        if (KitUtils.isNullOrEmptyOrWhitespace(username) || KitUtils.isNullOrEmptyOrWhitespace(password)) {
            showToastWithMessage("Please enter your username and password.");
            return;
        }
        hideSoftKeyboard();

        // The credentials reach the login only through this saved session, because the login call
        // itself receives just the client id.
        UserSession session = UserSession.load(this);
        session.username = username;
        session.password = password;
        session.save();

        showProgressDialog();
        LoginService.load(this).getETAuthTokenForGivingUser(
                Config.INSTANCE.getProjectConfig().getSettings().getApp().getFmsClientId(),
                new ResponseHandler<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        dismissProgressDialog();
                        // False means the service answered but rejected the credentials. A request
                        // that failed arrives through the two failure callbacks instead.
                        if (success) {
                            syncSession();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            signInFailed("The username or password is not correct.");
                        }
                    }

                    @Override
                    public void onRequestFailure(Call call, Exception e) {
                        dismissProgressDialog();
                        signInFailed("Signing in failed. Please try again.");
                    }

                    @Override
                    public void onResponseFailure(String message, Exception e) {
                        dismissProgressDialog();
                        signInFailed("Signing in failed. Please try again.");
                    }
                }, mRequestQueue);
    }

    /**
     * Only the password is cleared; the username stays saved in the session.
     */
    private void signInFailed(String message) {
        UserSession session = UserSession.load(this);
        session.password = null;
        session.save();
        showToastWithMessage(message);
    }
}
