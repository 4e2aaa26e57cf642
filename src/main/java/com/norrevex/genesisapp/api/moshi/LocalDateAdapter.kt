/*
 * Reads and writes LocalDate values as ISO local-date strings of the form yyyy-MM-dd, and the base
 * class handles JSON nulls before parsing.
 */
package com.norrevex.genesisapp.api.moshi

import com.squareup.moshi.JsonWriter
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class LocalDateAdapter : XNullableJsonAdapter<LocalDate>() {
  private val formatter = DateTimeFormatter.ISO_LOCAL_DATE

  override fun fromNonNullString(nextString: String): LocalDate = LocalDate.parse(nextString, formatter)

  override fun toJson(writer: JsonWriter, value: LocalDate?) {
    value?.format(formatter)?.let {
      writer.value(it)
    }
  }
}
