package com.norrevex.genesisapp.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.genesisapp.GenesisAppApplication;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.models.login.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own sign-in (the legacy giving login and the Unity login), kept in SharedPreferences.
 * load and sync read what is stored; field changes persist only when save() is called.
 */
public class UserSession {
    private static final String PREFS_NAME = "com.norrevex.genesisapp.services.UserSession";
    private static final Gson gson = new Gson();

    public User user;
    public int personID;
    public List<PaymentMethod> paymentMethods = new ArrayList<>();
    public String sessionToken;
    public long sessionTokenExpirationTime;
    public boolean sessionTokenNeedsRefresh;
    public String etToken;
    public String username;
    public String password;
    public String unityToken;
    public String unityGivingToken;
    public String unityAvatarUrl;

    private final Context context;

    private UserSession(Context context) {
        this.context = context.getApplicationContext();
        reload();
    }

    public static UserSession load() {
        return load(GenesisAppApplication.getInstance());
    }

    public static UserSession load(Context context) {
        return new UserSession(context);
    }

    /**
     * The session as stored now, including what other screens saved since this one loaded it.
     */
    public static UserSession sync(Context context) {
        return load(context);
    }

    /**
     * Signed in through the legacy (giving) login: its credentials are stored, and a rejected
     * login forgets the password. A Unity login keeps its own token (unityToken), an SCCRM login
     * its own settings.
     */
    public boolean isLoggedIn() {
        return username != null && !username.isEmpty() && password != null && !password.isEmpty();
    }

    public void ensureSessionTokenIsValid() {
        ensureSessionTokenIsValid(false);
    }

    /**
     * Marks the session token for renewal when it has expired, or always when forceRefresh is
     * true (the app start). The next token request then asks for a fresh one.
     */
    public void ensureSessionTokenIsValid(boolean forceRefresh) {
        if (sessionToken == null || sessionTokenNeedsRefresh) return;
        boolean expired = sessionTokenExpirationTime > 0 && System.currentTimeMillis() >= sessionTokenExpirationTime;
        if (forceRefresh || expired) {
            sessionTokenNeedsRefresh = true;
            save();
        }
    }

    /**
     * Forgets the user and every token, and stores the empty session.
     */
    public void logout(Context context) {
        user = null;
        personID = 0;
        paymentMethods = new ArrayList<>();
        sessionToken = null;
        sessionTokenExpirationTime = 0;
        sessionTokenNeedsRefresh = false;
        etToken = null;
        username = null;
        password = null;
        unityToken = null;
        unityGivingToken = null;
        unityAvatarUrl = null;
        write(context);
    }

    public void save() {
        write(context);
    }

    private void reload() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String userJson = prefs.getString("user", null);
        user = userJson == null ? null : gson.fromJson(userJson, User.class);
        personID = prefs.getInt("personID", 0);
        String paymentMethodsJson = prefs.getString("paymentMethods", null);
        if (paymentMethodsJson != null) {
            paymentMethods = gson.fromJson(paymentMethodsJson, new TypeToken<ArrayList<PaymentMethod>>() { }.getType());
        }
        sessionToken = prefs.getString("sessionToken", null);
        sessionTokenExpirationTime = prefs.getLong(Constants.sessionTokenExpirationTimeParam, 0);
        sessionTokenNeedsRefresh = prefs.getBoolean(Constants.sessionTokenNeedsRefreshParam, false);
        etToken = prefs.getString("etToken", null);
        username = prefs.getString("username", null);
        password = prefs.getString("password", null);
        unityToken = prefs.getString("unityToken", null);
        unityGivingToken = prefs.getString("unityGivingToken", null);
        unityAvatarUrl = prefs.getString("unityAvatarUrl", null);
    }

    /**
     * commit() writes synchronously, so a load right after a save sees the new values.
     */
    @SuppressLint("ApplySharedPref")
    private void write(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("user", user == null ? null : gson.toJson(user))
                .putInt("personID", personID)
                .putString("paymentMethods", paymentMethods == null ? null : gson.toJson(paymentMethods))
                .putString("sessionToken", sessionToken)
                .putLong(Constants.sessionTokenExpirationTimeParam, sessionTokenExpirationTime)
                .putBoolean(Constants.sessionTokenNeedsRefreshParam, sessionTokenNeedsRefresh)
                .putString("etToken", etToken)
                .putString("username", username)
                .putString("password", password)
                .putString("unityToken", unityToken)
                .putString("unityGivingToken", unityGivingToken)
                .putString("unityAvatarUrl", unityAvatarUrl)
                .commit();
    }
}
