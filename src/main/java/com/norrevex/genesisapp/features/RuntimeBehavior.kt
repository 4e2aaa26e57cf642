package com.norrevex.genesisapp.features

import com.norrevex.genesisapp.GenesisAppApplication

/**
 * Answers whether a feature flag is on for the loaded church.
 */
object RuntimeBehavior {
    fun isFeatureEnabled(flag: FeatureFlag): Boolean =
        MinistryOneFeatureFlagProvider(GenesisAppApplication.getInstance()).isFeatureEnabled(flag)
}
