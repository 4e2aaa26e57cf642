/*
 * Shows the display names of the saved payment methods in a plain one-line list. The list is
 * rebuilt in onResume rather than onCreate, so it is refreshed each time the screen returns to the
 * foreground.
 */
package com.norrevex.genesisapp.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.shared.GenesisBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in user's saved payment methods. Without a signed-in user, or with none saved,
 * the empty-list text shows instead.
 */
public class PaymentActivity extends GenesisBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setupToolbarWithTitle("Payment Methods", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result is iterated directly, so it is used as a non-null list. When it is empty the
        // adapter gets no rows and the empty-state view is made visible.
        List<PaymentMethod> paymentMethods = getSavedPaymentDetails();
        ListView list = findViewById(R.id.paymentMethodsList);
        List<String> names = new ArrayList<>();
        for (PaymentMethod method : paymentMethods) {
            names.add(method.getDisplayName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        findViewById(R.id.paymentMethodsEmpty).setVisibility(paymentMethods.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
