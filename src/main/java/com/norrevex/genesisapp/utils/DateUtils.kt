/*
 * parseOrNull turns a ParseException into null. setUtcTimeZone sets the receiver's zone to UTC in
 * place and returns it for chaining.
 */
package com.norrevex.genesisapp.utils

import java.text.DateFormat
import java.text.ParseException
import java.util.Date
import java.util.TimeZone

inline fun DateFormat.parseOrNull(source: String): Date? = try {
    parse(source)
} catch (e: ParseException) {
    null
}

inline fun DateFormat.setUtcTimeZone(): DateFormat {
    timeZone = TimeZone.getTimeZone("UTC")
    return this
}
