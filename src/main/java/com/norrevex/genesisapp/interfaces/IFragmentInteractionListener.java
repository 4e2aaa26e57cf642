package com.norrevex.genesisapp.interfaces;

import com.norrevex.fmskit.interfaces.KitSignInListener;

/**
 * What a hosted screen may ask its activity to do: sign-in, progress, toasts, sharing and going
 * back to the menu (GenesisBaseActivity does it).
 */
public interface IFragmentInteractionListener {
    void showSignInView(boolean clickedCheckin, boolean clickedForm);

    void goToSignIn(boolean clickedCheckin, boolean clickedForms);

    void setSignInListener(KitSignInListener listener);

    void hideSoftKeyboard();

    void showProgressDialog();

    void dismissProgressDialog();

    void showToastWithMessage(int resourceId);

    void showToastWithMessage(int resourceId, int length);

    void showToastWithMessage(String message);

    void showToastWithMessage(String message, int length);

    void shareMessage(String message);

    void goBackToMenu(boolean isGoBackToMenu);
}
