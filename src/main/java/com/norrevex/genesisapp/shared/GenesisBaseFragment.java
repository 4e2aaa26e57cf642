package com.norrevex.genesisapp.shared;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.norrevex.fmskit.network.StubsUrl;
import com.norrevex.genesisapp.interfaces.IConfigurationProvider;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.login.User;
import com.norrevex.genesisapp.services.UserSession;
import com.norrevex.genesisapp.unity.UnityLoginResponse;

/**
 * Base of the app's fragments. The host activity answers for the church and the signed-in user
 * through mConfigProvider; each fragment has its own Volley queue, whose pending requests are
 * cancelled when the fragment is detached.
 */
public class GenesisBaseFragment extends Fragment {

    /**
     * Same value as GenesisBaseActivity.logoutResultCode, so a fragment can end its activity with
     * the result the caller treats as a logout.
     */
    protected final int logoutResultCode = 22;
    protected IConfigurationProvider mConfigProvider;
    protected RequestQueue mRequestQueue;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Hosts that are not GenesisBaseActivity screens leave the provider null.
        if (context instanceof IConfigurationProvider) {
            mConfigProvider = (IConfigurationProvider) context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestQueue = Volley.newRequestQueue(requireContext(), new HurlStack(StubsUrl.urlRewriter()));
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mConfigProvider = null;
        // The filter matches every request, so none of this fragment's responses arrive after it
        // has left its activity.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(request -> true);
            mRequestQueue.stop();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onResumedAndNotHidden();
        }
    }


    /**
     * Fragments that navigation hides and shows again stay resumed, so showing one counts as
     * becoming visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onResumedAndNotHidden();
        }
    }


    /**
     * Runs each time the fragment becomes visible to the user: on resume while not hidden, and
     * when shown again while resumed.
     */
    protected void onResumedAndNotHidden() {
    }


    /**
     * Fragments that own tabs connect them to their pager here.
     */
    protected void setupPagerWithTabLayout() {
    }


    /**
     * Unity counts as logged in only with the feature enabled and a stored unity token.
     */
    public boolean unityLoggedIn() {
        return Config.INSTANCE.getProjectConfig().getSettings().getApp().getUnity()
                && UserSession.load(requireContext()).unityToken != null;
    }


    /**
     * Stores what a Unity login reply tells about the user: the unity token, the avatar and the
     * user's id and names. A reply without a session token leaves the stored session as it was.
     */
    protected void updateForLoginResponse(UserSession userSession, UnityLoginResponse response) {
        if (response == null || response.getSession() == null || response.getSession().getToken() == null) {
            return;
        }

        userSession.unityToken = response.getSession().getToken();
        // A Unity login always has a user, which the activities read once unity is logged in.
        if (userSession.user == null) {
            userSession.user = new User();
        }
        UnityLoginResponse.User unityUser = response.getUser();
        if (unityUser != null) {
            userSession.user.unityUserId = unityUser.getId();
            userSession.user.fname = unityUser.getFirstName();
            userSession.user.lname = unityUser.getLastName();
            userSession.unityAvatarUrl = unityUser.getAvatarUrl();
        }
        userSession.save();
    }
}
