/*
 * Maps codes 1 and 2 to Latest and Featured, and gives a display label for each.
 */
package mb.android.kits.kmm.shared.config.model

enum class FeaturedType(val featured: Int) {
    Latest(1),
    Featured(2);

    companion object {
        fun fromInt(value: Int): FeaturedType = values().first { it.featured == value }

        /**
         * As in fromInt, any code other than 1 or 2 throws here, and getDisplayName(2) returns
         * "Featured".
         */
        fun getDisplayName(value: Int): String {
            val type = values().first { it.featured == value }
            return if (type == Featured) "Featured" else "Latest"
        }
    }
}
