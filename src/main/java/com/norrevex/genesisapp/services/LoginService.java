package com.norrevex.genesisapp.services;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.fmskit.services.Environment;
import com.norrevex.fmskit.services.FMSKitServices;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.genesisapp.models.ConfigKt;
import com.norrevex.genesisapp.services.handlers.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Signs the app's user in to FMS through the forms kit and keeps the FMS forms token
 * (UserSession.etToken) that pre-fills forms. Requests carry the app's FMS token
 * (ConfigKt.getAuthTokenForFMS). They go through Volley, so a failure, including a request that
 * got no answer, arrives in onResponseFailure; onRequestFailure (OkHttp) is not called.
 */
public class LoginService {
    private final Context context;

    private LoginService(Context context) {
        this.context = context;
    }

    public static LoginService load(Context context) {
        return new LoginService(context);
    }

    /**
     * Checks the stored SCCRM session with FMS: onSuccess(true) when FMS accepts it (the forms
     * token of the answer is stored), onSuccess(false) when FMS refuses it. fmsClientId and
     * etChurchId are not part of the FMS call.
     */
    public void loginBySccrmSession(String fmsClientId, String sccrmSessionId, int etChurchId, ResponseHandler<Boolean> handler, RequestQueue requestQueue) {
        FMSKitServices.getInstance().loginBySccrmSession(Environment.current(), ConfigKt.getAuthTokenForFMS(), sccrmSessionId, response -> {
            if (response.get(Constants.errorParam) != null) {
                failed(response, handler);
                return;
            }
            boolean accepted = Boolean.TRUE.equals(response.get(Constants.successParam));
            if (accepted) {
                storeToken(response);
            }
            handler.onSuccess(accepted);
        }, requestQueue);
    }

    /**
     * Gets a forms token for the signed-in (legacy) giving user with the stored username and
     * password.
     */
    public void getETAuthTokenForGivingUser(String fmsClientId, ResponseHandler<Boolean> handler, RequestQueue requestQueue) {
        UserSession session = UserSession.load(context);
        FMSKitServices.getInstance().getAuthTokenForGivingUser(Environment.current(), ConfigKt.getAuthTokenForFMS(),
                session.username, session.password, tokenListener(handler), requestQueue);
    }

    /**
     * Gets a forms token for the user of the SCCRM session.
     */
    public void getETAuthTokenForSccrmUser(String fmsClientId, String sccrmSessionId, ResponseHandler<Boolean> handler, RequestQueue requestQueue) {
        FMSKitServices.getInstance().getAuthTokenForSccrmUser(Environment.current(), ConfigKt.getAuthTokenForFMS(),
                sccrmSessionId, tokenListener(handler), requestQueue);
    }

    /**
     * Stores the token of a successful answer and reports onSuccess(true); anything else is a
     * response failure.
     */
    private Response.Listener<HashMap<String, Object>> tokenListener(ResponseHandler<Boolean> handler) {
        return response -> {
            if (Boolean.TRUE.equals(response.get(Constants.successParam))) {
                storeToken(response);
                handler.onSuccess(true);
            } else {
                failed(response, handler);
            }
        };
    }

    /**
     * Writes data.token of the answer (null when absent) and its data.paymentMethods (none when
     * absent) to the session.
     */
    private void storeToken(HashMap<String, Object> response) {
        Object data = response.get(Constants.dataParam);
        UserSession session = UserSession.load(context);
        session.etToken = data instanceof JSONObject ? ((JSONObject) data).optString(Constants.tokenParam, null) : null;
        JSONArray methods = data instanceof JSONObject ? ((JSONObject) data).optJSONArray("paymentMethods") : null;
        session.paymentMethods = new ArrayList<>();
        for (int i = 0; methods != null && i < methods.length(); i++) {
            JSONObject method = methods.optJSONObject(i);
            session.paymentMethods.add(new PaymentMethod(method.optString("id"), method.optString("displayName")));
        }
        session.save();
    }

    private void failed(HashMap<String, Object> response, ResponseHandler<Boolean> handler) {
        String message = String.valueOf(response.get(Constants.messageParam));
        Object error = response.get(Constants.errorParam);
        handler.onResponseFailure(message, error instanceof Exception ? (Exception) error : new Exception(message));
    }
}
