/*
 * A base fragment that requires its host to implement both OnFragmentInteractionListener and
 * IUserDetailsProvider. It gives each instance its own Volley RequestQueue and builds Intents that
 * carry the provider's user and session details to other activities. The lifecycle sets the order:
 * onAttach stores the two interfaces, onCreate reads the category id and creates the queue, and
 * onDetach clears the interfaces, then cancels and stops the queue. So baseIntentForActivity and
 * startActivityForForm work only while attached. mCategoryId is saved across recreation and
 * forwarded in every Intent.
 */
package com.norrevex.fmskit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.norrevex.FmsApplication;
import com.norrevex.fmskit.FmsAppearance;
import com.norrevex.fmskit.interfaces.IUserDetailsProvider;
import com.norrevex.fmskit.interfaces.OnFragmentInteractionListener;
import com.norrevex.fmskit.models.PreviewForm;

import java.util.ArrayList;

public class FMSKitBaseFragment extends Fragment {
    private static final String TAG = FMSKitBaseFragment.class.getSimpleName();

    /**
     * Null until onCreate runs. onDetach stops it, and it is only rebuilt by a later onCreate.
     */
    protected RequestQueue mRequestQueue;
    protected OnFragmentInteractionListener mInteractionListener;
    protected IUserDetailsProvider mUserDetailsProvider;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Not assigned in this class. It must be set before showNoItemsWithText is called, or that
     * call throws a NullPointerException.
     */
    protected TextView mNoItemsTextView;

    protected String mCategoryId;

    // Design
    private final FmsAppearance appearance = FmsApplication.INSTANCE.appearance();

    public FMSKitBaseFragment(){

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whenever arguments exist they replace the saved bundle entirely, so the category id is
        // read from the arguments even after recreation.
        Bundle args = this.getArguments();
        if(args != null){
            savedInstanceState = args;
        }
        if(savedInstanceState != null){
            mCategoryId = savedInstanceState.getString(Constants.argCategoryId);
        }

        //**************
        // Required for all service calls - prepare for use
        //**************
        mRequestQueue = Volley.newRequestQueue(this.getActivity());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/home action finishes the host activity rather than popping this fragment.
        if(item.getItemId() == android.R.id.home){
            this.getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachToContext(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * Throws at attach time if the host lacks either interface. A missing
     * OnFragmentInteractionListener is reported first. The method only assigns fields, so running
     * it from both onAttach overloads is harmless.
     */
    protected void onAttachToContext(Context context) {
        if (context instanceof OnFragmentInteractionListener) {
            mInteractionListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        if (context instanceof IUserDetailsProvider) {
            mUserDetailsProvider = (IUserDetailsProvider) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IUserDetailsProvider");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInteractionListener = null;
        mUserDetailsProvider = null;

        // A filter that always returns true cancels every pending request on this queue. stop then
        // halts the queue's dispatchers.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        mRequestQueue.stop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logging.logSaveStateEvent(TAG);
        // Saved under the same key that onCreate reads, so the id survives recreation when there
        // are no arguments.
        outState.putString(Constants.argCategoryId, mCategoryId);
        super.onSaveInstanceState(outState);
    }

    protected Intent baseIntentForActivity(Class desiredActivity) {

        Intent intent = new Intent(this.getActivity(), desiredActivity);
        // Needs mUserDetailsProvider, so calling this after onDetach throws a
        // NullPointerException.
        intent.putExtra(Constants.argOrganisationId, mUserDetailsProvider.getOrganisationId());
        intent.putExtra(Constants.argUserToken, mUserDetailsProvider.getUserToken());
        intent.putExtra(Constants.SccrmSessionIdTokenParam, mUserDetailsProvider.getSccrmSessionId());
        intent.putExtra(Constants.sessionTokenParam, mUserDetailsProvider.getSessionToken());
        intent.putExtra(Constants.tokenParam, mUserDetailsProvider.getEtToken());
        intent.putExtra(Constants.argUserId, mUserDetailsProvider.getUserId_2());
        intent.putExtra(Constants.argUserName, mUserDetailsProvider.getUserName());
        intent.putExtra(Constants.argUserFirstName, mUserDetailsProvider.getUserFirstName());
        intent.putExtra(Constants.argUserLastName, mUserDetailsProvider.getUserLastName());
        intent.putExtra(Constants.argUserPassword, mUserDetailsProvider.getUserPassword());
        intent.putExtra(Constants.argFmsClientId, mUserDetailsProvider.getFMSClientId());
        // Copied into a new ArrayList so the extra is stored as a Serializable list whatever type
        // the provider returns. A null list throws a NullPointerException here.
        intent.putExtra(Constants.argSavedPaymentDetails, new ArrayList<>(mUserDetailsProvider.getSavedPaymentDetails()));

        //Category id
        intent.putExtra(Constants.argCategoryId, mCategoryId);


        return intent;
    }

    /**
     * previewForm must be non-null. showCompleted travels under the Constants.fromListView key,
     * and branded is passed as a String.
     */
    protected void startActivityForForm(Class desiredActivity, PreviewForm previewForm, String branded, boolean showCompleted, boolean includeSpecial) {
        Intent i = baseIntentForActivity(desiredActivity);

        // Form id
        i.putExtra(Constants.argFormId, previewForm.getId());
        i.putExtra(Constants.argFormName, previewForm.getName());

        // Brand value
        i.putExtra(Constants.branded, branded);

        // Completed
        i.putExtra(Constants.fromListView,showCompleted);
        i.putExtra(Constants.argShowSpecial, includeSpecial);


        startActivity(i);
    }

    protected void showNoItemsWithText(int stringId) {
        // getString needs the fragment to be attached, otherwise it throws IllegalStateException.
        mNoItemsTextView.setText(getString(stringId));
        mNoItemsTextView.setVisibility(View.VISIBLE);
    }
}
