/*
 * Moshi reads CoerceBooleanType fields from loosely typed JSON. A case-insensitive "true" string,
 * a real boolean true or the number 1 yields true, and anything else yields false. Writing emits
 * the boolean as is.
 */
package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

/**
 * Coerces booleans that come back as strings, booleans,
 * or as the numbers 1 and 0.
 * */
internal class CoerceBooleanAdapter {
    @FromJson
    @CoerceBooleanType
    fun fromJson(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            JsonReader.Token.STRING -> {
                "true".equals(reader.nextString(), true)
            }
            JsonReader.Token.BOOLEAN -> {
               reader.nextBoolean()
            }
            JsonReader.Token.NUMBER -> {
                // nextInt rejects fractional numbers such as 1.5 and throws instead of returning
                // false, while 2 or -1 give false.
                reader.nextInt() == 1
            }
            else -> {
                reader.skipValue()
                false
            }
        }
    }

    @ToJson
    fun toJson(@CoerceBooleanType value: Boolean): Boolean {
        return value
    }
}
