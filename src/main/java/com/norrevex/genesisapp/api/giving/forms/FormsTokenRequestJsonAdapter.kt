/*
 * Converts a FormsTokenRequest to and from a JSON object keyed SessionToken and clientID, mapped
 * to the token and clientId properties. Reading matches each name against a fixed options table,
 * keeps the last value seen for a repeated key, and builds the request only after endObject, once
 * both values are present.
 */
package com.norrevex.genesisapp.api.giving.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FormsTokenRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FormsTokenRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("SessionToken", "clientID")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  /**
   * The capacity of 39 is exactly the result's length: 21 characters of prefix, 17 for the type
   * name and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("FormsTokenRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): FormsTokenRequest {
    var token: String? = null
    var clientId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either key throws here at once, while a key that is absent throws
        // missingProperty after the loop.
        0 -> token = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("token", "SessionToken", reader)
        1 -> clientId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("clientId", "clientID", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FormsTokenRequest(
        token = token ?: throw Util.missingProperty("token", "SessionToken", reader),
        clientId = clientId ?: throw Util.missingProperty("clientId", "clientID", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FormsTokenRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("SessionToken")
    stringAdapter.toJson(writer, value_.token)
    writer.name("clientID")
    stringAdapter.toJson(writer, value_.clientId)
    writer.endObject()
  }
}
