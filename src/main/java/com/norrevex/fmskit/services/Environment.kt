/*
 * Lists the backend environments, each with its base URLs and token, and remembers which one the
 * app uses. current() answers from an in-memory cache first. Otherwise it reads the name stored in
 * private shared preferences. It falls back to PROD when nothing is stored or the stored name
 * matches no constant. set() updates the cache and writes the name to preferences, so the choice
 * survives restarts.
 */
package com.norrevex.fmskit.services

import android.content.Context
import com.norrevex.FmsApplication

enum class Environment(
    val ministryOneBaseUrl: String,
    val easyTitheBaseUrl: String,
    val fmsBaseUrl: String,
    val fmsToken: String,
    val unityUrl: String,
    val givingApiUrl: String,
) {
    PROD(
        "https://app.alphaportal.example/api/",
        "https://app.donatehub.example/AppAPI/api/",
        "https://forms.formsite.example",
        "FMS_TOKEN_PROD_PLACEHOLDER",
        "https://account.donatehubplus.example",
        "https://api.offerings.example",
    ),
    /**
     * Enum constants are created in declaration order, so PROD's values are already set when
     * STAGING reads them; later entries reuse BETA and INT the same way.
     */
    STAGING(
        "https://app.alphaportalstaging.example/api/",
        PROD.easyTitheBaseUrl,
        PROD.fmsBaseUrl,
        PROD.fmsToken,
        "https://account.stg.donatehubplus.example",
        "https://api.stg.offerings.example",
    ),
    BETA(
        "https://beta-alphaportal-web.cloudhost.example/api/",
        "https://app.beta.offerings.example/AppAPI/api/",
        "https://beta-forms-web.webhost.example",
        "FMS_TOKEN_DEV_PLACEHOLDER",
        "https://account.beta.donatehubplus.example",
        "https://api.beta.offerings.example",
    ),
    INT(
        "https://int-alphaportal-web.cloudhost.example/api/",
        "https://app.int.offerings.example/AppAPI/api/",
        "https://int-forms-web.webhost.example",
        BETA.fmsToken,
        "https://account.int.donatehubplus.example",
        "https://api.int.offerings.example",
    ),
    TEST1(
        "https://test1-alphaportal-web.cloudhost.example/api/",
        INT.easyTitheBaseUrl,
        INT.fmsBaseUrl,
        BETA.fmsToken,
        "https://account.test1.donatehubplus.example",
        "https://api.test1.offerings.example",
    ),
    DEV1(
        "https://dev1-alphaportal-web.cloudhost.example/api/",
        INT.easyTitheBaseUrl,
        INT.fmsBaseUrl,
        BETA.fmsToken,
        "https://account.dev1.donatehubplus.example",
        "https://api.dev1.offerings.example",
    );

    companion object {
        private const val PREFS_FILE = "sp_environment"
        private const val PREFS_KEY = "current"

        /**
         * Cache read by current(); null until current() or set() first fills it.
         */
        private var current: Environment? = null

        // Cached value, else the stored name, else PROD
        @JvmStatic
        fun current(): Environment {
            return current ?: run {
                val env = FmsApplication.getContext()
                    .getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
                    .getString(PREFS_KEY, null) ?: run {
                    val defaultVal = PROD
                    current = defaultVal
                    return defaultVal
                }
                // valueOf throws for a name that matches no constant; that case also caches PROD
                // and leaves the stored name as it was.
                val envEnum = try {
                    valueOf(env)
                } catch (e: IllegalArgumentException) {
                    val defaultValOnException = PROD
                    current = defaultValOnException
                    return defaultValOnException
                }
                current = envEnum
                envEnum
            }
        }

        @JvmStatic
        fun set(environment: Environment) {
            // The cache is set first, so current() returns the new value at once; apply() updates
            // the in-memory preferences and writes to disk in the background.
            current = environment
            FmsApplication.getContext()
                .getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(PREFS_KEY, environment.name)
                .apply()
        }
    }
}
