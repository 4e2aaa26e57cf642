/*
 * The request methods build a URL with apiUrl, headers with headers and, where fields are sent, a
 * JSON body with json, then hand these to send, which queues an FmsRequest. FmsRequest reads each
 * response body as a JSONObject. Volley's success path goes to answer and its error path to
 * failure, and both turn the outcome into the map the caller's listener receives. A DataParser
 * converts the envelope's data, and only on success; getFormForId and getPreviewForms pass one,
 * and the other calls leave the raw JSON value. getUploadUrl and uploadFile pair up: the first
 * only builds a URL, and the second posts bytes to it through the same answer and failure steps.
 */
package com.norrevex.fmskit.services;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norrevex.fmskit.models.FormObject;
import com.norrevex.fmskit.models.PreviewForm;
import com.norrevex.fmskit.models.UserInfo;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.fmskit.utils.ErrorHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The kit's FMS requests, sent through the given Volley queue to Environment.fmsBaseUrl + "/api".
 * FMS answers with the envelope {"success": bool, "data": ..., "message": "..."}, which listeners
 * get as a map under Constants.successParam, dataParam and messageParam (data only on success).
 * An error status that carries such an envelope is handled as an answer. A request that gets no
 * FMS answer is reported to ErrorHandler and reaches the listener as success false, with the
 * exception under Constants.errorParam. Tokens travel in the Authorization header, a user's
 * session token in X-Session-Token.
 */
public class FormServices {
    /**
     * Put in front of every path apiUrl builds; the two header names carry the tokens that headers
     * places.
     */
    private static final String API_PATH = "/api";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_SESSION_TOKEN = "X-Session-Token";
    /**
     * The content type of every request queued by send; uploadFile passes the caller's type
     * instead.
     */
    private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

    /**
     * Field names of the JSON bodies built by json; the sccrm login key comes from Constants
     * instead.
     */
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_SCCRM_USER_ID = "sccrmUserId";
    private static final String KEY_OAUTH_TOKEN = "oAuthToken";
    private static final String KEY_FIRST_NAME = "firstName";
    private static final String KEY_LAST_NAME = "lastName";
    private static final String KEY_EMAIL = "email";

    /**
     * Turns the envelope's data into what the listener expects.
     */
    private interface DataParser {
        /**
         * answer calls this only when success is true and data is neither missing nor JSON null; a
         * JSONException or ClassCastException thrown here turns the answer into a failure that
         * carries that exception.
         */
        Object parse(Object data) throws JSONException;
    }

    /**
     * GET /api/forms/{formId}/discounts/{discountCode}
     */
    public static void getDiscountForCodeAndForm(Environment environment, String formId, String discountCode, String userToken, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        // apiUrl appends each id as one encoded path segment, so a '/' inside an id stays within
        // that segment.
        String url = apiUrl(environment, "forms", formId, "discounts", discountCode).toString();
        // With no parser, a successful data entry holds the JSON value exactly as FMS sent it.
        send(Request.Method.GET, url, headers(userToken, null), null, null, responseHandler, requestQueue);
    }

    /**
     * GET /api/clients/{clientId}/funds
     */
    public static void getFundsForClient(Environment environment, String userToken, String clientId, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        String url = apiUrl(environment, "clients", clientId, "funds").toString();
        send(Request.Method.GET, url, headers(userToken, null), null, null, responseHandler, requestQueue);
    }

    /**
     * GET /api/forms/{formId}; the data arrives as a FormObject.
     */
    public static void getFormForId(Environment environment, String userToken, String formId, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        String url = apiUrl(environment, "forms", formId).toString();
        // The data is cast to JSONObject before fromJson; any other JSON type fails the cast, and
        // answer then reports success false with the exception under errorParam.
        send(Request.Method.GET, url, headers(userToken, null), null,
                data -> FormObject.fromJson((JSONObject) data), responseHandler, requestQueue);
    }

    /**
     * The URL a file for the given id is uploaded to (POST, see uploadFile). It is built locally:
     * no request is made and the listener is not called.
     */
    public static String getUploadUrl(Environment environment, String userId, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        // Gives base + /api/uploads/{userId}, with userId encoded as a single segment.
        return apiUrl(environment, "uploads", userId).toString();
    }

    /**
     * GET /api/forms/preview?categoryId=&pageSize=&includeVideo=&includeSpecial= — the first page
     * of the category's forms, each read by PreviewForm.fromJson (entries it rejects are left
     * out).
     */
    public static void getPreviewForms(Environment environment, String userToken, Integer pageSize, String categoryId, boolean includeVideo, boolean includeSpecial, RequestQueue requestQueue, Response.Listener<Result<List<PreviewForm>>> resultHandler) {
        // appendQueryParameter encodes each value, and the booleans go as "true" or "false", e.g.
        // pageSize 20 and includeVideo false give pageSize=20&includeVideo=false.
        String url = apiUrl(environment, "forms", "preview").buildUpon()
                .appendQueryParameter("categoryId", categoryId)
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("includeVideo", String.valueOf(includeVideo))
                .appendQueryParameter("includeSpecial", String.valueOf(includeSpecial))
                .build().toString();
        // previewForms runs only on a successful envelope with data; the lambda below reads its
        // list, not the JSON array.
        send(Request.Method.GET, url, headers(userToken, null), null, FormServices::previewForms,
                response -> {
                    // The data entry is absent on every failure and on a success without data, so
                    // forms can be null, and a success without data gives Result(true, null).
                    @SuppressWarnings("unchecked")
                    List<PreviewForm> forms = (List<PreviewForm>) response.get(Constants.dataParam);
                    // answer and failure both always put a Boolean under successParam; the message
                    // and any error entry are dropped here, so this caller sees only success and
                    // data.
                    resultHandler.onResponse(new Result<>(Boolean.TRUE.equals(response.get(Constants.successParam)), forms));
                }, requestQueue);
    }

    /**
     * POST /api/clients/{clientId}/submissions with the form's answers (buttonJSON) as the body.
     */
    public static void submitForm(Environment environment, String sessionToken, String clientId, String userToken, String buttonJSON, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        String url = apiUrl(environment, "clients", clientId, "submissions").toString();
        // buttonJSON is sent unchanged as UTF-8 and must not be null, since getBytes runs before
        // anything is queued. This is the only call that fills X-Session-Token, with the user
        // token going as Authorization beside it.
        send(Request.Method.POST, url, headers(userToken, sessionToken), buttonJSON.getBytes(StandardCharsets.UTF_8),
                null, responseHandler, requestQueue);
    }

    /**
     * GET /api/clients/{clientId}/submissions
     */
    public static void getSubmissionsForClient(Environment environment, String userToken, String clientId, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        String url = apiUrl(environment, "clients", clientId, "submissions").toString();
        send(Request.Method.GET, url, headers(userToken, null), null, null, responseHandler, requestQueue);
    }

    /**
     * POST /api/clients/{clientId}/sessions {oAuthToken, firstName, lastName, email}
     */
    public static void loadSessionForGivingUser(Environment environment, String sessionToken, String oAuthToken, UserInfo userInfo, String clientId, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        String url = apiUrl(environment, "clients", clientId, "sessions").toString();
        Map<String, Object> body = new HashMap<>();
        body.put(KEY_OAUTH_TOKEN, oAuthToken);
        // userInfo must not be null, because its getters are read while the body is built.
        body.put(KEY_FIRST_NAME, userInfo.getFirstName());
        body.put(KEY_LAST_NAME, userInfo.getLastName());
        body.put(KEY_EMAIL, userInfo.getEmail());
        // Here, as in the sccrm and auth calls below, the session token travels as the
        // Authorization header and X-Session-Token stays unset.
        send(Request.Method.POST, url, headers(sessionToken, null), json(body), null, responseHandler, requestQueue);
    }

    /**
     * POST /api/sccrm/login {sccrmSessionId}
     */
    public static void loginBySccrmSession(Environment environment, String sessionToken, String sccrmSessionId, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        String url = apiUrl(environment, "sccrm", "login").toString();
        Map<String, Object> body = new HashMap<>();
        body.put(Constants.SccrmSessionIdTokenParam, sccrmSessionId);
        send(Request.Method.POST, url, headers(sessionToken, null), json(body), null, responseHandler, requestQueue);
    }

    /**
     * POST /api/auth/token {username, password}
     */
    public static void getAuthTokenForGivingUser(Environment environment, String sessionToken, String username, String password, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        String url = apiUrl(environment, "auth", "token").toString();
        Map<String, Object> body = new HashMap<>();
        body.put(KEY_USERNAME, username);
        body.put(KEY_PASSWORD, password);
        send(Request.Method.POST, url, headers(sessionToken, null), json(body), null, responseHandler, requestQueue);
    }

    /**
     * POST /api/auth/sccrm-token {sccrmUserId}
     */
    public static void getAuthTokenForSccrmUser(Environment environment, String sessionToken, String sccrmUserId, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        String url = apiUrl(environment, "auth", "sccrm-token").toString();
        Map<String, Object> body = new HashMap<>();
        body.put(KEY_SCCRM_USER_ID, sccrmUserId);
        send(Request.Method.POST, url, headers(sessionToken, null), json(body), null, responseHandler, requestQueue);
    }

    /**
     * POST /api/auth/reset-password {username}
     */
    public static void resetPassword(Environment environment, String sessionToken, String username, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        String url = apiUrl(environment, "auth", "reset-password").toString();
        Map<String, Object> body = new HashMap<>();
        body.put(KEY_USERNAME, username);
        send(Request.Method.POST, url, headers(sessionToken, null), json(body), null, responseHandler, requestQueue);
    }

    /**
     * POSTs the bytes to an upload URL (see getUploadUrl); the data of the answer is the stored
     * file's URL.
     */
    public static void uploadFile(String uploadUrl, byte[] content, String contentType, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        // No Authorization or session header is added, and the caller's content type replaces
        // JSON_CONTENT_TYPE; with no parser the data is the raw value FMS returns.
        requestQueue.add(new FmsRequest(Request.Method.POST, uploadUrl, new HashMap<>(), content, contentType,
                json -> responseHandler.onResponse(answer(json, null)),
                error -> responseHandler.onResponse(failure(error, null))));
    }

    /**
     * Appends each segment in order, encoded, e.g. ("clients", "42", "funds") gives
     * base/api/clients/42/funds.
     */
    private static Uri apiUrl(Environment environment, String... segments) {
        Uri.Builder builder = Uri.parse(environment.getFmsBaseUrl() + API_PATH).buildUpon();
        for (String segment : segments) {
            builder.appendPath(segment);
        }
        return builder.build();
    }

    /**
     * Null arguments are left out rather than sent as empty headers; with both null the map is
     * empty.
     */
    private static Map<String, String> headers(String authorization, String sessionToken) {
        Map<String, String> headers = new HashMap<>();
        if (authorization != null) headers.put(HEADER_AUTHORIZATION, authorization);
        if (sessionToken != null) headers.put(HEADER_SESSION_TOKEN, sessionToken);
        return headers;
    }

    private static byte[] json(Map<String, Object> body) {
        // Keys come out in HashMap iteration order, not insertion order.
        return new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The data must be a JSONArray (ClassCastException otherwise) whose elements are all objects
     * (JSONException otherwise); either failure discards the whole list in answer. Entries that
     * fromJson returns as null are skipped, e.g. three entries with one rejected give a list of
     * two.
     */
    private static List<PreviewForm> previewForms(Object data) throws JSONException {
        JSONArray array = (JSONArray) data;
        List<PreviewForm> forms = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            PreviewForm form = PreviewForm.fromJson(array.getJSONObject(i));
            if (form != null) forms.add(form);
        }
        return forms;
    }

    /**
     * Queues the request and returns at once; Volley later calls the listener with the map from
     * answer for a parsed JSON object, or from failure for any VolleyError.
     */
    private static void send(int method, String url, Map<String, String> headers, byte[] body, DataParser parser, Response.Listener<HashMap<String, Object>> responseHandler, RequestQueue requestQueue) {
        requestQueue.add(new FmsRequest(method, url, headers, body, JSON_CONTENT_TYPE,
                json -> responseHandler.onResponse(answer(json, parser)),
                error -> responseHandler.onResponse(failure(error, parser))));
    }

    private static HashMap<String, Object> answer(JSONObject json, DataParser parser) {
        HashMap<String, Object> response = new HashMap<>();
        // optBoolean reads a missing success key as false, so an object without the envelope
        // counts as a failed answer, yet it is not reported to ErrorHandler.
        boolean success = json.optBoolean(Constants.successParam);
        response.put(Constants.successParam, success);
        // optString gives an empty string when no message is sent, so the message entry is never
        // null.
        response.put(Constants.messageParam, json.optString(Constants.messageParam));
        Object data = json.opt(Constants.dataParam);
        // JSONObject.NULL is checked as well, since opt returns it for an explicit null.
        if (success && data != null && data != JSONObject.NULL) {
            try {
                response.put(Constants.dataParam, parser == null ? data : parser.parse(data));
            } catch (JSONException | ClassCastException e) {
                // Only these two exception types are caught, and any other exception from a parser
                // leaves answer. Here success flips to false, the server's message stays and no
                // data is put; e.g. {"success":true,"data":{}} read by previewForms fails the
                // JSONArray cast.
                ErrorHandler.getInstance().reportError(e);
                response.put(Constants.successParam, false);
                response.put(Constants.errorParam, e);
            }
        }
        return response;
    }

    private static HashMap<String, Object> failure(VolleyError error, DataParser parser) {
        NetworkResponse networkResponse = error.networkResponse;
        // An error status with a body, e.g. a 400 carrying an FMS envelope, is read as an answer,
        // so its success, message and data reach the listener without ErrorHandler being called.
        if (networkResponse != null && networkResponse.data != null) {
            try {
                // An empty or non-JSON body throws here and falls through to the failed-request
                // path below.
                return answer(new JSONObject(new String(networkResponse.data, StandardCharsets.UTF_8)), parser);
            } catch (JSONException e) {
                // Not an FMS answer: handled as a failed request below.
            }
        }
        // Timeouts, lost connections and ParseErrors, which have no networkResponse, reach this
        // point.
        ErrorHandler.getInstance().reportError(error);
        HashMap<String, Object> response = new HashMap<>();
        response.put(Constants.successParam, false);
        // getMessage can be null for Volley errors built without a message, so toString, which at
        // least gives the class name, is used instead.
        response.put(Constants.messageParam, error.getMessage() != null ? error.getMessage() : error.toString());
        response.put(Constants.errorParam, error);
        return response;
    }

    /**
     * A request with the given headers and body whose answer is a JSON object.
     */
    private static class FmsRequest extends Request<JSONObject> {
        /**
         * The constructor keeps these as passed, and the overrides below return them unchanged.
         */
        private final Map<String, String> headers;
        private final byte[] body;
        private final String contentType;
        private final Response.Listener<JSONObject> listener;

        FmsRequest(int method, String url, Map<String, String> headers, byte[] body, String contentType,
                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            // Volley's base class keeps the error listener and calls it for network errors and for
            // the ParseError below; the success listener is kept here for deliverResponse.
            super(method, url, errorListener);
            this.headers = headers;
            this.body = body;
            this.contentType = contentType;
            this.listener = listener;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        public byte[] getBody() {
            // The GET calls pass null here, and Volley then sends no body.
            return body;
        }

        @Override
        public String getBodyContentType() {
            return contentType;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header, with UTF-8 when none is given.
                String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                // Only a JSON object parses; an array, plain text or empty body throws, and the
                // cache entry follows the response's cache headers.
                return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // Every exception, including an unknown charset, becomes a ParseError, which
                // failure then reports.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            // The listener is the lambda from send or uploadFile, which runs answer on this
            // object.
            listener.onResponse(response);
        }
    }
}
