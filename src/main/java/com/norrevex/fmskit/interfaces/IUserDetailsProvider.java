package com.norrevex.fmskit.interfaces;

import com.norrevex.fmskit.models.PaymentMethod;

import java.util.List;

/**
 * What the kit's screens read about the signed-in user and the church from their host activity.
 */
public interface IUserDetailsProvider {
    String getOrganisationId();

    /** The app's FMS token, sent as Authorization on the kit's requests. */
    String getUserToken();

    String getSccrmSessionId();

    String getSessionToken();

    /** The signed-in user's forms token (pre-fills forms). */
    String getEtToken();

    String getUserId_2();

    String getUserName();

    String getUserFirstName();

    String getUserLastName();

    String getUserPassword();

    String getFMSClientId();

    List<PaymentMethod> getSavedPaymentDetails();
}
