/*
 * Converts AddPaypalRequest to and from a JSON object with seven optional keys: six strings and
 * the Boolean isDefault. Reading gathers known keys into locals, skips unknown ones and records in
 * a bit mask which keys appeared. If every key appeared, it calls the plain constructor; otherwise
 * it calls a cached reflective constructor that fills in defaults. Writing emits all seven keys in
 * a fixed order, and the cached constructor is the only state kept between calls.
 */
package com.norrevex.genesisapp.api.giving

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddPaypalRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddPaypalRequest>() {
  /**
   * The position of each name here is the index selectName returns, and that index picks both the
   * when branch and the mask bit, so reordering this list alone would put values in the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nameOnAccount",
      "address", "zip", "billingToken", "deviceDataId", "payerID", "isDefault")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "nameOnAccount")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDefault")

  /**
   * Holds the reflective lookup so it is done once; if two threads race, both look up and store
   * the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<AddPaypalRequest>? = null

  /**
   * 38 is the exact result length: 21 for the prefix, 16 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AddPaypalRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): com.norrevex.genesisapp.api.giving.AddPaypalRequest {
    var nameOnAccount: String? = null
    var address: String? = null
    var zip: String? = null
    var billingToken: String? = null
    var deviceDataId: String? = null
    var payerID: String? = null
    var isDefault: Boolean? = null
    // Every bit starts set, and each key read clears its own bit (bit 0 for nameOnAccount through
    // bit 6 for isDefault), so a bit still set marks a key absent from the JSON; an explicit JSON
    // null still clears it.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // nameOnAccount
          nameOnAccount = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // address
          address = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // zip
          zip = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // billingToken
          billingToken = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          // deviceDataId
          deviceDataId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          // payerID
          payerID = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          // isDefault
          isDefault = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has exactly the low seven bits cleared, meaning all keys appeared; a body lacking
    // only isDefault leaves 0xffffffc0 and goes the reflective way.
    if (mask == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AddPaypalRequest(
          nameOnAccount = nameOnAccount,
          address = address,
          zip = zip,
          billingToken = billingToken,
          deviceDataId = deviceDataId,
          payerID = payerID,
          isDefault = isDefault
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then return the new instance
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          AddPaypalRequest::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The defaults constructor gives each parameter whose mask bit is still set its declared
      // default instead of the null held in the local.
      return localConstructor.newInstance(
          nameOnAccount,
          address,
          zip,
          billingToken,
          deviceDataId,
          payerID,
          isDefault,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: com.norrevex.genesisapp.api.giving.AddPaypalRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All keys are written even when null; with serializeNulls off, JsonWriter drops null pairs,
    // so null and absent look alike.
    writer.beginObject()
    writer.name("nameOnAccount")
    nullableStringAdapter.toJson(writer, value_.nameOnAccount)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("zip")
    nullableStringAdapter.toJson(writer, value_.zip)
    writer.name("billingToken")
    nullableStringAdapter.toJson(writer, value_.billingToken)
    writer.name("deviceDataId")
    nullableStringAdapter.toJson(writer, value_.deviceDataId)
    writer.name("payerID")
    nullableStringAdapter.toJson(writer, value_.payerID)
    writer.name("isDefault")
    nullableBooleanAdapter.toJson(writer, value_.isDefault)
    writer.endObject()
  }
}
