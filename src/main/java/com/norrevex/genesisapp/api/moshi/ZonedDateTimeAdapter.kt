/*
 * Reads and writes ZonedDateTime values as ISO date-time strings, and text that carries no zone is
 * read as UTC.
 */
package com.norrevex.genesisapp.api.moshi

import com.squareup.moshi.JsonWriter
import org.threeten.bp.DateTimeException
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class ZonedDateTimeAdapter : XNullableJsonAdapter<ZonedDateTime>() {
  private val formatter = DateTimeFormatter.ISO_DATE_TIME

  override fun fromNonNullString(nextString: String): ZonedDateTime {
    return try {
      ZonedDateTime.parse(nextString, formatter)
    } catch (e: DateTimeException) {
      LocalDateTime.parse(nextString, formatter).atZone(ZoneId.of("Z"))
    }
  }

  override fun toJson(writer: JsonWriter, value: ZonedDateTime?) {
    value?.format(formatter)?.let {
      writer.value(it)
    }
  }
}
