package com.norrevex.genesisapp.shared;

/**
 * Base of the launch screen. Screen views are reported through GenesisBaseActivity's Firebase
 * analytics and trackScreenView, which subclasses in this package use directly.
 */
public class GenesisBaseAnalyticsActivity extends GenesisBaseActivity {
}
