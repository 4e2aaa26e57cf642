package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.JsonQualifier

/**
 * Marks a Boolean that CoerceBooleanAdapter reads from a string, boolean or number.
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
internal annotation class CoerceBooleanType
