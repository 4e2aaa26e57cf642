/*
 * Moshi factory that picks an adapter by raw type: LocalDate and ZonedDateTime each get their own
 * adapter, and any other type is left to later factories.
 */
package com.norrevex.genesisapp.api.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import java.lang.reflect.Type

/**
 * Serves the XNullableJsonAdapter of each date type the API models use.
 */
class XNullableAdapterFactory : JsonAdapter.Factory {
  /**
   * Annotations are not checked.
   */
  override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
    when (Types.getRawType(type)) {
      LocalDate::class.java -> LocalDateAdapter()
      ZonedDateTime::class.java -> ZonedDateTimeAdapter()
      else -> null
    }
}
