/*
 * Converts SccrmLoginForUnityRequest to and from a JSON object with a single sessionToken key,
 * which maps to the token property. Reading loops over the names, matches each against a prebuilt
 * options table, and builds the request only after the object closes. Writing requires a non-null
 * value.
 */
package mb.android.kits.sccrm.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SccrmLoginForUnityRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SccrmLoginForUnityRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sessionToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  override fun toString(): String = "GeneratedJsonAdapter(" + "SccrmLoginForUnityRequest" + ")"

  override fun fromJson(reader: JsonReader): SccrmLoginForUnityRequest {
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for sessionToken and -1 for any other name. A repeated sessionToken
      // overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for sessionToken fails here, while an absent key fails after the loop with
          // a missing-property error.
          token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
              "sessionToken", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SccrmLoginForUnityRequest(
        token = token ?: throw Util.missingProperty("token", "sessionToken", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SccrmLoginForUnityRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionToken")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }
}
