package com.norrevex.fmskit.utils;

/**
 * The kit's keys: JSON keys of the FMS responses and requests ("...Param"), intent extra keys
 * ("arg..."), and the public form URL. The app's helpers.Constants extends this class.
 */
public class Constants {
    // FMS response and request keys
    public static final String successParam = "success";
    public static final String dataParam = "data";
    public static final String messageParam = "message";
    /** Only in the maps the kit hands to listeners: the exception of a request that got no FMS answer. */
    public static final String errorParam = "error";
    public static final String tokenParam = "token";
    public static final String sessionTokenParam = "sessionToken";
    public static final String SccrmSessionIdTokenParam = "sccrmSessionId";
    public static final String eventDateParam = "eventDate";
    /** The value a submitted checkbox has when it was ticked. */
    public static final String onResponseParam = "on";

    /**
     * The public form page: String.format(FORM_URL, fmsBaseUrl, formId, TType value).
     */
    public static final String FORM_URL = "%s/viewForm.aspx?formId=%s&source=%s";

    // Argument Constants
    public static final String argOrganisationId = "com.norrevex.fmskit.utils.argOrganisationId";
    public static final String argUserToken = "com.norrevex.fmskit.utils.argUserToken";
    public static final String argUserId = "com.norrevex.fmskit.utils.argUserId";
    public static final String argUserName = "com.norrevex.fmskit.utils.argUserName";
    public static final String argUserFirstName = "com.norrevex.fmskit.utils.argUserFirstName";
    public static final String argUserLastName = "com.norrevex.fmskit.utils.argUserLastName";
    public static final String argUserPassword = "com.norrevex.fmskit.utils.argUserPassword";
    public static final String argFmsClientId = "com.norrevex.fmskit.utils.argFmsClientId";
    public static final String argSavedPaymentDetails = "com.norrevex.fmskit.utils.argSavedPaymentDetails";
    public static final String argCategoryId = "com.norrevex.fmskit.utils.argCategoryId";
    public static final String argFormId = "com.norrevex.fmskit.utils.argFormId";
    public static final String argFormName = "com.norrevex.fmskit.utils.argFormName";
    public static final String argShowSpecial = "com.norrevex.fmskit.utils.argShowSpecial";
    public static final String branded = "com.norrevex.fmskit.utils.branded";
    public static final String fromListView = "com.norrevex.fmskit.utils.fromListView";
}
