package com.norrevex.genesisapp.interfaces;

import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.genesisapp.services.UserSession;

import java.util.List;

/**
 * What a hosted screen may ask its activity about the church and the signed-in user
 * (GenesisBaseActivity answers it).
 */
public interface IConfigurationProvider {
    String getUserToken();

    String getSessionToken();

    String getSccrmSessionId();

    String getEtToken();

    List<PaymentMethod> getSavedPaymentDetails();

    String getUserId_2();

    String getOrganisationId();

    boolean hasLoggedInUser();

    String getUserFirstName();

    String getUserLastName();

    String getUserName();

    String getUserPassword();

    String getFMSClientId();

    UserSession getUserSession();

    void syncUserSession();
}
