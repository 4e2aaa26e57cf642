/*
 * Converts GivingLoginResponse to and from a JSON object with five keys. Reading fills locals for
 * the recognised keys and skips unknown ones. It tracks absent keys in a bit mask, then builds the
 * object directly when all five appeared, or through a cached reflective defaults constructor
 * otherwise. The value adapters are looked up once from the supplied Moshi, so expires is parsed
 * however that instance handles ZonedDateTime. Writing emits all five keys in a fixed order.
 */
package com.norrevex.genesisapp.api.giving

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.ZonedDateTime

class GivingLoginResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GivingLoginResponse>() {
  /**
   * The order here is the index selectName returns, which picks both the when branch and the mask
   * bit in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userToken", "expires",
      "message", "givingChurchId", "success")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "userToken")

  private val nullableZonedDateTimeAdapter: JsonAdapter<ZonedDateTime?> =
      moshi.adapter(ZonedDateTime::class.java, emptySet(), "expires")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "givingChurchId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

  @Volatile
  private var constructorRef: Constructor<GivingLoginResponse>? = null

  /**
   * 41 is the exact result length: 21 for the prefix, 19 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GivingLoginResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): com.norrevex.genesisapp.api.giving.GivingLoginResponse {
    var userToken: String? = null
    var expires: ZonedDateTime? = null
    var message: String? = null
    var givingChurchId: Int? = null
    var success: Boolean? = null
    // Each key read clears its own bit (bit 0 for userToken through bit 4 for success); for
    // example, a reply lacking only message leaves bit 2 set.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // userToken
          userToken = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // expires
          expires = nullableZonedDateTimeAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // message
          message = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // givingChurchId
          givingChurchId = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          // success
          success = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 has just the low five bits cleared, meaning every key appeared, even if some were
    // JSON null.
    if (mask == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GivingLoginResponse(
          userToken = userToken,
          expires = expires,
          message = message,
          givingChurchId = givingChurchId,
          success = success
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then return the new instance
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          GivingLoginResponse::class.java.getDeclaredConstructor(
          String::class.java, ZonedDateTime::class.java, String::class.java,
          Int::class.javaObjectType, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
      // Each still-set mask bit makes the constructor use that property's default, which is null
      // for every property here, so an absent key ends up null just like an explicit null.
      return localConstructor.newInstance(
          userToken,
          expires,
          message,
          givingChurchId,
          success,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: com.norrevex.genesisapp.api.giving.GivingLoginResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties are still passed to their adapters, so JsonWriter decides whether to emit
    // them as null or drop them.
    writer.beginObject()
    writer.name("userToken")
    nullableStringAdapter.toJson(writer, value_.userToken)
    writer.name("expires")
    nullableZonedDateTimeAdapter.toJson(writer, value_.expires)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("givingChurchId")
    nullableIntAdapter.toJson(writer, value_.givingChurchId)
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value_.success)
    writer.endObject()
  }
}
