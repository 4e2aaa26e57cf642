package com.norrevex.genesisapp.features

/**
 * The organization's feature flags that the app stores from the feature-flag call.
 */
enum class FeatureFlag(val key: String) {
    CHMS_INTEGRATION("chms_integration"),
    SC_PEOPLE("sc_people"),
    SC_GROUPS("sc_groups"),
    CALENDAR("calendar"),
}
