/*
 * A process-wide singleton facade over form, fund, submission, session and login requests. Each
 * instance method forwards its arguments unchanged to the static FormServices method of the same
 * or similar name, together with the Volley RequestQueue and Response.Listener the caller
 * supplies. Because every call carries its own Environment, tokens and queue, the facade keeps no
 * state of its own and its methods can be called in any order. Only getUploadURL returns a value,
 * the String that FormServices.getUploadUrl gives back; every other method returns void and leaves
 * the response to the given listener.
 */
package com.norrevex.fmskit.services;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.norrevex.fmskit.models.PreviewForm;
import com.norrevex.fmskit.models.UserInfo;

import java.util.HashMap;
import java.util.List;

public class FMSKitServices {

    /**
     * Created eagerly when the class is initialized, so getInstance needs no locking and never
     * returns null.
     */
    private static final FMSKitServices ourInstance = new FMSKitServices();

    public static FMSKitServices getInstance() {
        return ourInstance;
    }

    /**
     * Private so that ourInstance stays the only instance.
     */
    private FMSKitServices() {
    }

    public void getDiscountForCodeAndForm(Environment environment, String formId, String discountCode, String userToken, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        FormServices.getDiscountForCodeAndForm(environment, formId, discountCode, userToken, responseHandler, requestQueue);
    }

    public void getFundsForClient(Environment environment, String userToken, String clientId, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        FormServices.getFundsForClient(environment, userToken, clientId, responseHandler, requestQueue);
    }

    public void getFormForId(Environment environment, String userToken, String formId, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        FormServices.getFormForId(environment, userToken, formId, responseHandler, requestQueue);
    }

    /**
     * Of the caller's arguments, only environment, userId, the listener and the queue are passed
     * on to FormServices.getUploadUrl, whose String result is returned as is.
     */
    public String getUploadURL(Environment environment, String sessionToken, String userId, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        return FormServices.getUploadUrl(environment, userId, responseHandler, requestQueue);
    }

    /**
     * Unlike the other methods, this one takes the queue before the handler and types its listener
     * as Result<List<PreviewForm>>. page is a boxed Integer and is passed on unchanged, null
     * included.
     */
    public void getPreviewForms(Environment environment, String clientId, Integer page, String branded, boolean shouldShowVideo, boolean includeSpecial, RequestQueue requestQueue, Response.Listener<Result<List<PreviewForm>>> resultHandler){

        FormServices.getPreviewForms(environment, clientId, page, branded, shouldShowVideo, includeSpecial, requestQueue, resultHandler);
    }

    /**
     * Delegates to FormServices.submitForm. buttonJSON is passed on as a raw String, with no
     * parsing or checking here.
     */
    public void submitFormWithSessionId(Environment environment, String sessionToken, String clientId, String userToken, String buttonJSON, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        FormServices.submitForm(environment, sessionToken, clientId, userToken, buttonJSON, responseHandler, requestQueue);
    }

    public void getSubmissionsForClient(Environment environment, String userToken, String clientId, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue){
        FormServices.getSubmissionsForClient(environment, userToken, clientId, responseHandler, requestQueue);
    }

    /**
     * Delegates to FormServices.loadSessionForGivingUser, handing over the UserInfo object itself
     * rather than any of its fields.
     */
    public void loadSessionDetailsForGivingUser(Environment environment, String sessionToken, String oAuthToken, UserInfo userInfo, String clientId, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue){
        FormServices.loadSessionForGivingUser(environment, sessionToken, oAuthToken, userInfo, clientId, responseHandler, requestQueue);
    }

    public void loginBySccrmSession(Environment environment, String sessionToken, String sccrmSessionId, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue){
        FormServices.loginBySccrmSession(environment, sessionToken, sccrmSessionId, responseHandler, requestQueue);
    }

    /**
     * Username and password are passed on exactly as received, along with the session token.
     */
    public void getAuthTokenForGivingUser(Environment environment, String sessionToken, String username, String password, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue){
        FormServices.getAuthTokenForGivingUser(environment, sessionToken, username, password, responseHandler, requestQueue);
    }

    public void getAuthTokenForSccrmUser(Environment environment, String sessionToken, String sccrmUserId, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue){
        FormServices.getAuthTokenForSccrmUser(environment, sessionToken, sccrmUserId, responseHandler, requestQueue);
    }

    public void resetPassword(Environment environment, String sessionToken, String username, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue){
        FormServices.resetPassword(environment, sessionToken, username, responseHandler, requestQueue);
    }

}
