/*
 * Binds a Gift to a list row with its fund name, description, amount and card-brand icon. When
 * colorCoding is false, the text keeps the layout's own colors.
 */
package com.norrevex.genesisapp.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.CardCompany;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.models.Appearance;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.login.Gift;

import java.util.Locale;

public class GiftHolder extends RecyclerView.ViewHolder {
    private View container;
    private TextView fundTitleTextView;
    private TextView subscriptionTypeTextView;
    private TextView valueTextView;
    private ImageView ccCardView;
    /**
     * Read once from Config when each holder is constructed.
     */
    private final Appearance appearance = Config.INSTANCE.getAppearance();

    public GiftHolder(View v, boolean colorCoding) {
        super(v);
        container = v;
        fundTitleTextView = v.findViewById(R.id.fundTitleTextView);
        subscriptionTypeTextView = v.findViewById(R.id.subscriptionTypeTextView);
        valueTextView = v.findViewById(R.id.valueTextView);
        ccCardView = v.findViewById(R.id.cardIconImageView);
        if (colorCoding) {
            fundTitleTextView.setTextColor(appearance.getPrimaryTextColor());
            subscriptionTypeTextView.setTextColor(appearance.getSecondaryTextColor());
            valueTextView.setTextColor(appearance.getSecondaryTextColor());
        }
    }

    public void bind(int position, Gift gift) {
        fundTitleTextView.setText(gift.getBudget());
        subscriptionTypeTextView.setText(gift.getDescription());
        // Prefers the gift's own amount text. If that is null, empty or blank, the numeric amount
        // is formatted with the US locale, so 25.5 becomes "$25.50".
        if (KitUtils.isNullOrEmptyOrWhitespace(gift.getAmountText())) {
            valueTextView.setText(String.format(Locale.US, "$%1$.2f", gift.getAmount()));
        } else {
            valueTextView.setText(gift.getAmountText());
        }
        // The card icon view is optional in the layout.
        if (ccCardView != null) {
            int resourceId = R.drawable.ic_mb_bank_logo;
            // The brand is derived from the first four digits. A null card number or one shorter
            // than four characters keeps the bank logo.
            if (gift.getCardNumber() != null && gift.getCardNumber().length() >= 4) {
                resourceId = CardCompany.gleanIcon(CardCompany.gleanCompany(gift.getCardNumber().substring(0, 4)));
                ccCardView.setImageResource(resourceId);
            }
            ccCardView.setImageResource(resourceId);
        }
    }
}
