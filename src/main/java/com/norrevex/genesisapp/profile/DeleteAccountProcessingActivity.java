package com.norrevex.genesisapp.profile;

import android.os.Bundle;
import android.widget.TextView;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.shared.GenesisBaseActivity;

/**
 * Shown after the user asked to delete the account: the request has been sent and is processed by
 * the church's systems. Close returns to the app.
 */
public class DeleteAccountProcessingActivity extends GenesisBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account_processing);

        TextView text = findViewById(R.id.deleteAccountProcessingText);
        text.setText("Your request to delete your account is being processed. You have been signed out.");
        findViewById(R.id.deleteAccountProcessingClose).setOnClickListener(v -> finish());
    }
}
