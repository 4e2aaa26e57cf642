package com.norrevex.genesisapp.api.moshi

import com.squareup.moshi.Json
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Writes an enum query or path value as its @Json name, else its constant name.
 */
class EnumToValueConverterFactory : Converter.Factory() {
  override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? {
    val rawType = getRawType(type)
    if (!rawType.isEnum) return null
    return Converter<Enum<*>, String> { value ->
      rawType.getField(value.name).getAnnotation(Json::class.java)?.name ?: value.name
    }
  }
}
