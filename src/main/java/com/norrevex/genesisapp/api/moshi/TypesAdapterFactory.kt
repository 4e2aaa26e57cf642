package com.norrevex.genesisapp.api.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Serves the committed *JsonAdapter of an API model: the class named after the model with the
 * suffix "JsonAdapter", constructed with the Moshi instance.
 */
class TypesAdapterFactory : JsonAdapter.Factory {
  override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
    if (annotations.isNotEmpty()) return null
    val rawType = Types.getRawType(type)
    val adapterClass = try {
      Class.forName(rawType.name + "JsonAdapter", true, rawType.classLoader)
    } catch (e: ClassNotFoundException) {
      return null
    }
    return adapterClass.getDeclaredConstructor(Moshi::class.java).newInstance(moshi) as JsonAdapter<*>
  }
}
