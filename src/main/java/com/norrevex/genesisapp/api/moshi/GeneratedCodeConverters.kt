/*
 * Builds one shared Moshi instance and combines it with two other converter factories into a
 * single Retrofit converter factory. The overload that takes a Moshi uses the caller's instance in
 * place of the shared one.
 */
package com.norrevex.genesisapp.api.moshi

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.jvm.JvmStatic
import retrofit2.Converter
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Bridges the gap between moshi and retrofit.
 */
object GeneratedCodeConverters {

  /**
   * Moshi consults factories in the order they are added, so XNullableAdapterFactory is asked
   * before the reflective Kotlin factory.
   */
  val moshi: Moshi = Moshi.Builder().add(XNullableAdapterFactory())
      .add(KotlinJsonAdapterFactory()).add(TypesAdapterFactory()).build()

  @JvmStatic
  fun converterFactory(): Converter.Factory = WrapperConverterFactory(arrayOf(
      CollectionFormatConverterFactory(),
      EnumToValueConverterFactory(),
      MoshiConverterFactory.create(moshi).asLenient()
  ))

  @JvmStatic
  fun converterFactory(moshi: Moshi): Converter.Factory = WrapperConverterFactory(arrayOf(
      CollectionFormatConverterFactory(),
      EnumToValueConverterFactory(),
      MoshiConverterFactory.create(moshi).asLenient()
  ))

}
