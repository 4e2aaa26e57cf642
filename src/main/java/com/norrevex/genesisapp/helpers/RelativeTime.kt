/*
 * Parses and formats UTC timestamps with millisecond precision and no zone suffix, and measures
 * the time between two dates. addSyncBufferTime parses a timestamp with getDateFromString and
 * formats it back in the same pattern after shifting it.
 */
package com.norrevex.genesisapp.helpers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class RelativeTime {
    companion object {
        @Throws(ParseException::class)
        fun addSyncBufferTime(dateString: String): String {
            val date = getDateFromString(dateString)
            // Shifts the timestamp two seconds earlier, so ...T10:00:01.500 comes out as
            // ...T09:59:59.500.
            val timestampWithBuffer = date.time - 2000L
            // Uses the same pattern and zone as getDateFromString, so the output can be parsed
            // again.
            val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS", Locale.US)
            dateFormatter.timeZone = TimeZone.getTimeZone("UTC")

            return dateFormatter.format(timestampWithBuffer)
        }

        @Throws(ParseException::class)
        fun getDateFromString(dateString: String): Date {
            val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS", Locale.US)
            dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
            // Throws ParseException when the string's start does not match the pattern.
            return dateFormatter.parse(dateString)
        }

        fun getDateDiff(date1: Date, date2: Date, timeUnit: TimeUnit): Long {
            // The result is positive when date2 is later than date1. convert truncates toward
            // zero, so 1999 ms in SECONDS gives 1.
            val diffInMs = date2.time - date1.time
            return timeUnit.convert(diffInMs, TimeUnit.MILLISECONDS)
        }
    }
}
