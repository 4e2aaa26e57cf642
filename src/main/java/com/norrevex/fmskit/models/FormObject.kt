/*
 * fromJson reads id with getString, which throws JSONException when the key is missing. It reads
 * availability with optBoolean, false when absent, and leaves the event date null when its key is
 * absent or JSON null.
 */
package com.norrevex.fmskit.models

import com.norrevex.fmskit.utils.Constants
import com.norrevex.fmskit.utils.KitUtils
import java.util.Date
import org.json.JSONObject

/**
 * A form as FMS describes it. isBeforeEventDate is true for forms without an event date.
 */
class FormObject(val id: String, val isAvailable: Boolean, val eventDate: Date?) {

    /**
     * Compared with the clock on each read, so it turns false once the event time passes.
     */
    val isBeforeEventDate: Boolean get() = eventDate == null || Date().before(eventDate)

    companion object {
        const val KEY_ID = "id"
        const val KEY_IS_AVAILABLE = "isAvailable"

        @JvmStatic
        fun fromJson(json: JSONObject): FormObject {
            val eventDate = if (json.isNull(Constants.eventDateParam)) null
            else KitUtils.convertStringToDate(json.getString(Constants.eventDateParam), KitUtils.DateFormatType.DATE_TIME_EVENT)
            return FormObject(json.getString(KEY_ID), json.optBoolean(KEY_IS_AVAILABLE), eventDate)
        }
    }
}
