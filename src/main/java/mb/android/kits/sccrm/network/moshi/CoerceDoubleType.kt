package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.JsonQualifier

/**
 * Marks a Double? that CoerceDoubleAdapter reads from a number or a numeric string.
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
internal annotation class CoerceDoubleType
