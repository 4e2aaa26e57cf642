/*
 * Builds a PreviewForm from a JSON object. The event date text becomes a Date, and a blank image
 * URL becomes null. The date is also exposed as short text such as "Mar 5". fromJson returns null
 * instead of throwing when a required field is missing or any parsing step fails.
 */
package com.norrevex.fmskit.models

import com.norrevex.fmskit.utils.Constants
import com.norrevex.fmskit.utils.KitUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONObject

data class PreviewForm(
    val id: String,
    val name: String,
    val eventDate: Date?,
    val imageUrl: String?,
) {

    /**
     * SimpleDateFormat here uses the device default locale; a null date gives an empty string
     * rather than null.
     */
    val eventDateString = eventDate?.let { SimpleDateFormat("MMM d").format(it) }.orEmpty()

    companion object {
        const val KEY_ID = "id"
        const val KEY_NAME = "name"
        const val KEY_EVENT_DATE = "eventDate"
        const val KEY_IMAGE_URL = "imageUrl"

        @JvmStatic
        fun fromJson(json: JSONObject): PreviewForm? {
            return try {
                val id = json.getString(KEY_ID)
                val name = json.getString(KEY_NAME)
                val eventDate: Date? = if (!json.isNull(KEY_EVENT_DATE)) {
                    val eventDateCalendar = Calendar.getInstance(Locale.US)
                    val eventDateString = json.optString(Constants.eventDateParam)
                    val eventDateGregorianCalendar = KitUtils.convertStringToDate(eventDateString, KitUtils.DateFormatType.DATE_TIME_EVENT)
                    eventDateCalendar.time = eventDateGregorianCalendar
                    eventDateCalendar.time
                } else {
                    null
                }
                // An empty or whitespace-only URL is stored as null, so callers need only test for
                // null.
                val imageUrl = json.optString(KEY_IMAGE_URL, "")
                PreviewForm(id, name, eventDate, imageUrl.takeUnless { KitUtils.isNullOrEmptyOrWhitespace(it) })
            } catch (e: Exception) { null }
        }
    }
}
