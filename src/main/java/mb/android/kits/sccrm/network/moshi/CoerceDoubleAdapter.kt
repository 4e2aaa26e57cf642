/*
 * Moshi reads CoerceDoubleType fields as nullable doubles from JSON numbers or numeric strings.
 * Unparsable strings and every other token, including null, yield null.
 */
package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

internal class CoerceDoubleAdapter {
    @FromJson
    @CoerceDoubleType
    fun fromJson(reader: JsonReader): Double? {
        return when (reader.peek()) {
            JsonReader.Token.STRING -> reader.nextString().toDoubleOrNull()
            JsonReader.Token.NUMBER -> reader.nextDouble()
            else -> {
                // Skipping consumes the value so the reader stays aligned on the next field.
                reader.skipValue()
                null
            }
        }
    }

    @ToJson
    fun toJson(@CoerceDoubleType value: Double?): Double? {
        return value
    }
}
