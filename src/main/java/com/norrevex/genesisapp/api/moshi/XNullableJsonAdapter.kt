/*
 * Base for adapters that parse a JSON string: a JSON null is consumed and returned as null, so
 * subclasses only see non-null strings.
 */
package com.norrevex.genesisapp.api.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

abstract class XNullableJsonAdapter<T> : JsonAdapter<T>() {
  abstract fun fromNonNullString(nextString: String): T

  override fun fromJson(reader: JsonReader): T? {
    return if (reader.peek() != JsonReader.Token.NULL) {
      fromNonNullString(reader.nextString())
    } else {
      reader.nextNull<Any>()
      null
    }
  }
}
