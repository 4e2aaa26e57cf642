/*
 * Moshi reads fields annotated with CoerceAutocheckinJsonToStringType as a nullable string. The
 * JSON may hold a plain string, or an object whose autoCheckin flag becomes a marker string.
 * Writing passes the string through unchanged.
 */
package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

internal class CoerceAutocheckinJsonToStringAdapter {

    @FromJson
    @CoerceAutocheckinJsonToStringType
    fun fromJson(reader: JsonReader): String? {
        return when (reader.peek()) {
            JsonReader.Token.STRING -> reader.nextString()
            JsonReader.Token.BEGIN_OBJECT -> {
                val readJsonValue = reader.readJsonValue() as? Map<String, Any>
                // Only a JSON true counts, so {"autoCheckin": "true"} or a missing key gives an
                // empty string rather than null.
                return if (readJsonValue?.get("autoCheckin") == true) AUTO_CHECKIN_FLAG else ""
            }
            else -> {
                reader.skipValue()
                null
            }
        }
    }

    @ToJson
    fun toJson(@CoerceAutocheckinJsonToStringType value: String?): String? {
        return value
    }

    companion object {
        const val AUTO_CHECKIN_FLAG = "{autoCheckin}"
    }
}
