package com.norrevex.genesisapp.calendar.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * One calendar event as sent by the calendar API (see CalendarRepository). startTime and endTime
 * are UTC strings in KitUtils.DateFormatType.DATE_TIME_EVENT, or DATE_TIME_UNIVERSAL for all-day
 * events; an empty string means not set. formId is empty for events without a registration form.
 */
data class CalendarItem(
    val title: String?,
    val description: String?,
    val startTime: String,
    val endTime: String,
    val isAllDay: Boolean,
    val formId: String,
    val formImageUrl: String,
    val formButtonText: String
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(title)
        writeString(description)
        writeString(startTime)
        writeString(endTime)
        writeInt(if (isAllDay) 1 else 0)
        writeString(formId)
        writeString(formImageUrl)
        writeString(formButtonText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CalendarItem> {
        override fun createFromParcel(parcel: Parcel): CalendarItem = with(parcel) {
            CalendarItem(
                readString(), readString(), readString()!!, readString()!!, readInt() != 0,
                readString()!!, readString()!!, readString()!!
            )
        }

        override fun newArray(size: Int): Array<CalendarItem?> = arrayOfNulls(size)

        fun fromJson(json: JSONObject): CalendarItem = CalendarItem(
            json.stringOrNull("title"),
            json.stringOrNull("description"),
            json.stringOrNull("startTime") ?: "",
            json.stringOrNull("endTime") ?: "",
            json.optBoolean("isAllDay"),
            json.stringOrNull("formId") ?: "",
            json.stringOrNull("formImageUrl") ?: "",
            json.stringOrNull("formButtonText") ?: ""
        )

        /**
         * optString alone turns a JSON null into the text "null".
         */
        private fun JSONObject.stringOrNull(key: String): String? = if (isNull(key)) null else optString(key)
    }
}
