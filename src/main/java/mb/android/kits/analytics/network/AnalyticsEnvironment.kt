package mb.android.kits.analytics.network

/**
 * The analytics backends, each with the base URL its events are posted to.
 */
enum class AnalyticsEnvironment(val baseUrl: String) {
    PROD("https://analytics.alphaportal.example/"),
    INT("https://analytics.int.alphaportal.example/")
}
