package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.JsonQualifier

/**
 * Marks a String? that CoerceAutocheckinJsonToStringAdapter reads from a string or an object.
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
internal annotation class CoerceAutocheckinJsonToStringType
