package com.norrevex.genesisapp.api.moshi

import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Writes a collection query or path value as its items joined by commas.
 */
class CollectionFormatConverterFactory : Converter.Factory() {
  override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? {
    if (!Collection::class.java.isAssignableFrom(getRawType(type))) return null
    return Converter<Collection<*>, String> { value -> value.joinToString(",") }
  }
}
