package com.norrevex.genesisapp.helpers;

import androidx.annotation.DrawableRes;

import com.norrevex.genesisapp.R;

/**
 * Card brands, told apart by the first digits of the card number (the issuer prefix).
 */
public enum CardCompany {
    VISA,
    MASTERCARD,
    AMEX,
    DISCOVER,
    UNKNOWN;

    /**
     * Reads the brand from the first four characters of a card number. For example, "4111" is
     * VISA, "5500" and "2221" are MASTERCARD, "3400" and "3700" are AMEX, "6011" and "6500" are
     * DISCOVER; anything else, including masked digits, is UNKNOWN.
     */
    public static CardCompany gleanCompany(String prefix) {
        int digits;
        try {
            digits = Integer.parseInt(prefix.substring(0, 4));
        } catch (RuntimeException e) {
            return UNKNOWN;
        }
        int two = digits / 100;
        int three = digits / 10;
        if (digits / 1000 == 4) return VISA;
        if ((two >= 51 && two <= 55) || (digits >= 2221 && digits <= 2720)) return MASTERCARD;
        if (two == 34 || two == 37) return AMEX;
        if (digits == 6011 || (three >= 644 && three <= 649) || two == 65) return DISCOVER;
        return UNKNOWN;
    }

    /**
     * The icon for a brand; an unknown brand shows the bank logo.
     */
    @DrawableRes
    public static int gleanIcon(CardCompany company) {
        switch (company) {
            case VISA: return R.drawable.ic_card_visa;
            case MASTERCARD: return R.drawable.ic_card_mastercard;
            case AMEX: return R.drawable.ic_card_amex;
            case DISCOVER: return R.drawable.ic_card_discover;
            default: return R.drawable.ic_mb_bank_logo;
        }
    }
}
