package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * Reads with the delegate, and gives defaultValue instead when the value does not fit the type.
 * The value is read whole first, so a mismatch leaves the reader after it.
 */
internal class DefaultOnDataMismatchAdapter<T>(
    private val delegate: JsonAdapter<T>,
    private val defaultValue: T?,
) : JsonAdapter<T>() {

    override fun fromJson(reader: JsonReader): T? {
        val jsonValue = reader.readJsonValue()
        return try {
            delegate.fromJsonValue(jsonValue)
        } catch (e: JsonDataException) {
            defaultValue
        }
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        delegate.toJson(writer, value)
    }
}
