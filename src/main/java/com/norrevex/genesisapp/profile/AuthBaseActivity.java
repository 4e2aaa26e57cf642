package com.norrevex.genesisapp.profile;

import com.norrevex.genesisapp.shared.NonTemplateBaseActivity;

/**
 * Base of screens that only a signed-in user may see. When the user is no longer signed in, for
 * example after logging out in another screen, the screen closes on its next resume.
 */
public class AuthBaseActivity extends NonTemplateBaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasLoggedInUser()) {
            finish();
        }
    }
}
