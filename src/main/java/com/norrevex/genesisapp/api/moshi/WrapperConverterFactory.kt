/*
 * Combines several Retrofit converter factories into one. For each kind of conversion it tries the
 * wrapped factories in array order and uses the first non-null converter, so earlier factories
 * win.
 */
package com.norrevex.genesisapp.api.moshi

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Asks its factories in order; the first that answers converts.
 */
class WrapperConverterFactory(private val factories: Array<Converter.Factory>) : Converter.Factory() {
  /**
   * asSequence keeps the search lazy, so factories after the first match are never asked.
   */
  override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
    factories.asSequence().mapNotNull { it.responseBodyConverter(type, annotations, retrofit) }.firstOrNull()

  override fun requestBodyConverter(
    type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit
  ): Converter<*, RequestBody>? =
    factories.asSequence().mapNotNull { it.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit) }.firstOrNull()

  /**
   * When every factory returns null, this does too, and Retrofit moves on to later registered
   * factories.
   */
  override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? =
    factories.asSequence().mapNotNull { it.stringConverter(type, annotations, retrofit) }.firstOrNull()
}
