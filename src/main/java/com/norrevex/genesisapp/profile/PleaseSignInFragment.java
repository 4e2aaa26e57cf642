package com.norrevex.genesisapp.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.models.Config;

/**
 * Stands in for a module's content while nobody is signed in: a prompt and a sign-in button. The
 * button asks the hosting activity, which must implement OnSignInButtonListener, to sign in.
 */
public class PleaseSignInFragment extends Fragment {

    private static final String ARG_ACTION_COLOR = "actionColor";
    private static final String ARG_SECONDARY_COLOR = "secondaryColor";

    public interface OnSignInButtonListener {
        void onSignInButtonPressed();
    }

    /**
     * The colours are hex strings: the button takes the action colour and the prompt the
     * secondary text colour.
     */
    public static PleaseSignInFragment newInstance(KitUtils.ModuleType moduleType, String actionColorHex, String secondaryColorHex) {
        PleaseSignInFragment fragment = new PleaseSignInFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.moduleTypeParam, moduleType);
        args.putString(ARG_ACTION_COLOR, actionColorHex);
        args.putString(ARG_SECONDARY_COLOR, secondaryColorHex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_please_sign_in, container, false);
        Bundle args = requireArguments();

        TextView text = view.findViewById(R.id.pleaseSignInText);
        text.setText(getString(R.string.please_sign_into_simplechurch) + " "
                + Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationName());
        text.setTextColor(Color.parseColor(args.getString(ARG_SECONDARY_COLOR)));

        Button button = view.findViewById(R.id.pleaseSignInButton);
        button.setBackgroundColor(Color.parseColor(args.getString(ARG_ACTION_COLOR)));
        button.setOnClickListener(v -> {
            if (getActivity() instanceof OnSignInButtonListener) {
                ((OnSignInButtonListener) getActivity()).onSignInButtonPressed();
            }
        });
        return view;
    }
}
