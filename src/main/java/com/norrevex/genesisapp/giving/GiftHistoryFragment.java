/*
 * Lists the signed-in user's past gifts in a recycler view. onViewCreated either loads them at
 * once or goes through refreshToken first, and refreshToken's success handler leads back to
 * loadGifts. loadGifts turns the FMS response's data array into Gift rows and passes them to
 * showGifts, which sets a new adapter and shows or hides the empty text. The two view fields are
 * cleared in onDestroyView, so a callback that arrives after the view is gone is dropped by
 * showGifts.
 */
package com.norrevex.genesisapp.giving;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.fmskit.services.Environment;
import com.norrevex.fmskit.services.FMSKitServices;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.models.login.Gift;
import com.norrevex.genesisapp.services.LoginService;
import com.norrevex.genesisapp.services.handlers.ResponseHandler;
import com.norrevex.genesisapp.shared.GenesisBaseFragment;
import com.norrevex.genesisapp.view_holders.GiftHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The History tab of the Giving page for a signed-in user: the gifts FMS lists for the user's
 * forms token. With no token stored yet, one is fetched first. The empty text shows when there
 * are no gifts or the call fails.
 */
public class GiftHistoryFragment extends GenesisBaseFragment {
    /**
     * Set in onCreateView and nulled in onDestroyView; showGifts checks this field before it
     * touches either view.
     */
    private RecyclerView recyclerView;
    private View emptyView;

    public static GiftHistoryFragment newInstance() {
        return new GiftHistoryFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_history, container, false);
        recyclerView = view.findViewById(R.id.giftsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = view.findViewById(R.id.giftsEmpty);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The session is synced before the token is read, as the success handler in refreshToken
        // also does before it loads.
        mConfigProvider.syncUserSession();
        // A null, empty or whitespace-only token counts as missing and sends the user through
        // refreshToken.
        if (KitUtils.isNullOrEmptyOrWhitespace(mConfigProvider.getEtToken())) {
            refreshToken();
        } else {
            loadGifts();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView = null;
        emptyView = null;
    }

    /**
     * Gets the user's forms token as FormFragment does: by the SCCRM session, else by the legacy
     * sign-in.
     */
    private void refreshToken() {
        ResponseHandler<Boolean> handler = new ResponseHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                // Synced again so that loadGifts reads getEtToken after the token call has
                // finished.
                mConfigProvider.syncUserSession();
                loadGifts();
            }

            @Override
            public void onRequestFailure(Call call, Exception e) {
                // Both kinds of failure end in an empty list, which leaves the recycler empty and
                // shows the empty text.
                showGifts(new ArrayList<>());
            }

            @Override
            public void onResponseFailure(String message, Exception e) {
                showGifts(new ArrayList<>());
            }
        };
        String sccrmSessionId = mConfigProvider.getSccrmSessionId();
        // Only null picks the legacy sign-in; an empty session id still goes the SCCRM way.
        if (sccrmSessionId != null) {
            LoginService.load(getContext()).getETAuthTokenForSccrmUser(mConfigProvider.getFMSClientId(), sccrmSessionId, handler, mRequestQueue);
        } else {
            LoginService.load(getContext()).getETAuthTokenForGivingUser(mConfigProvider.getFMSClientId(), handler, mRequestQueue);
        }
    }

    private void loadGifts() {
        FMSKitServices.getInstance().getSubmissionsForClient(Environment.current(), mConfigProvider.getEtToken(), mConfigProvider.getFMSClientId(), response -> {
            List<Gift> gifts = new ArrayList<>();
            Object data = response.get(Constants.dataParam);
            // Gifts are read only when success is exactly Boolean.TRUE and data is a JSONArray; a
            // false success or a data object gives an empty list and the empty text.
            if (Boolean.TRUE.equals(response.get(Constants.successParam)) && data instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) data).length(); i++) {
                    JSONObject gift = ((JSONArray) data).optJSONObject(i);
                    // A gift without an amount gets 0, and a missing text field becomes an empty
                    // string.
                    gifts.add(new Gift(gift.optString("budget"), gift.optString("description"), gift.optDouble("amount", 0),
                            gift.optString("amountText"), gift.optString("cardNumber")));
                }
            }
            showGifts(gifts);
        }, mRequestQueue);
    }

    private void showGifts(List<Gift> gifts) {
        // The view was destroyed while the call ran, so there is nothing to show.
        if (recyclerView == null) {
            return;
        }
        // Each call sets a fresh adapter over the list it was given, replacing any earlier one.
        recyclerView.setAdapter(new RecyclerView.Adapter<GiftHolder>() {
            @NonNull
            @Override
            public GiftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new GiftHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_cell, parent, false), true);
            }

            @Override
            public void onBindViewHolder(@NonNull GiftHolder holder, int position) {
                holder.bind(position, gifts.get(position));
            }

            @Override
            public int getItemCount() {
                return gifts.size();
            }
        });
        // Set on every call, so an earlier result's state never lingers.
        emptyView.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
