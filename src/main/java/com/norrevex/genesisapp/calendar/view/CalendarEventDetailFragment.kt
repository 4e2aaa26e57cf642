/*
 * Shows one calendar item: an optional image, a date and time line, the title, an HTML description
 * and, for an event with a form that hasn't ended, a form button. onCreateView reads the item from
 * the arguments set by newInstance, parses start and end through parseDateTime, and passes them to
 * setupDateAndTimeView. The form button starts disabled and dimmed. requestForm then asks the form
 * service for the form, and formResponseListener hands a returned FormObject to onFormReturned,
 * which may enable the button. onStart logs a page view with the item's title and start time.
 */
package com.norrevex.genesisapp.calendar.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.android.volley.Response
import com.norrevex.fmskit.models.FormObject
import com.norrevex.fmskit.services.Environment
import com.norrevex.fmskit.services.FMSKitServices
import com.norrevex.fmskit.utils.Constants
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.analytics.MetaDataTypes
import com.norrevex.genesisapp.calendar.models.CalendarItem
import com.norrevex.genesisapp.forms.FormActivity
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.parseOrNull
import com.norrevex.genesisapp.utils.setUtcTimeZone
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import org.apache.commons.lang3.time.DateUtils

class CalendarEventDetailFragment : GenesisBaseFragment() {


    companion object {
        const val ARG_CALENDAR_ITEM = "calendarItem"

        /**
         * The item travels in the arguments bundle so it survives fragment recreation;
         * onCreateView and onStart read it back under ARG_CALENDAR_ITEM.
         */
        @JvmStatic
        fun newInstance(calendarItem: CalendarItem): CalendarEventDetailFragment {
            return CalendarEventDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CALENDAR_ITEM, calendarItem)
                }
            }
        }
    }

    /**
     * Timed events are parsed with the event pattern and all-day events with the universal
     * pattern; setUtcTimeZone is applied to both.
     */
    private val dateFormat = SimpleDateFormat(KitUtils.DateFormatType.DATE_TIME_EVENT.format, Locale.US).setUtcTimeZone()
    private val allDayDateFormat = SimpleDateFormat(KitUtils.DateFormatType.DATE_TIME_UNIVERSAL.format, Locale.US).setUtcTimeZone()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.calendar_event_detail, container, false)

        // The non-null assertion requires the fragment to be built through newInstance; without
        // the argument it throws a NullPointerException.
        val calendarEvent = arguments?.getParcelable<CalendarItem>(ARG_CALENDAR_ITEM)!!

        val startTimeCalendar = parseDateTime(calendarEvent.startTime, calendarEvent.isAllDay)
        val endTimeCalendar = parseDateTime(calendarEvent.endTime, calendarEvent.isAllDay)
        // An end at or before the current moment counts as ended. A missing or unparseable end
        // never counts as ended, so the form button can still appear.
        val eventEnded = endTimeCalendar != null && !endTimeCalendar.after(Calendar.getInstance())

        // The end moves back only for display; whether the event has ended is read from the
        // original end first.
        // For example, an all-day event from Jun 3 to Jun 5 shows as "Jun 3" to "Jun 4". An event
        // ending the next day becomes a single day.
        if (calendarEvent.isAllDay && endTimeCalendar != null) {
            // Move the end of an all-day event back by one day
            endTimeCalendar.add(Calendar.DAY_OF_MONTH, -1)
        }

        // With an empty URL the image view keeps the visibility set in the layout.
        if (calendarEvent.formImageUrl.isNotEmpty()) {
            val thumbnail = view.findViewById<ImageView>(R.id.calendarEventDetailImage)
            thumbnail.visibility = View.VISIBLE

            Picasso.with(context).load(calendarEvent.formImageUrl).into(thumbnail)
        }

        setupDateAndTimeView(view.findViewById(R.id.calendarEventDetailDateTime), startTimeCalendar, endTimeCalendar, calendarEvent.isAllDay)

        val titleView = view.findViewById<TextView>(R.id.calendarEventDetailTitle)
        titleView.text = calendarEvent.title ?: ""
        titleView.setTextColor(Config.appearance.primaryTextColor)

        val descriptionView = view.findViewById<TextView>(R.id.calendarEventDetailDescription)
        descriptionView.setTextColor(Config.appearance.primaryTextColor)
        descriptionView.setLinkTextColor(Config.appearance.actionColor)
        // LinkMovementMethod lets links in the rendered description be tapped.
        descriptionView.movementMethod = LinkMovementMethod.getInstance()

        // Turn pre blocks into paragraphs before rendering the HTML
        val htmlText = calendarEvent.description?.replace("<pre>", "<p>")?.replace("</pre>", "<p>") ?: ""
        // Flag 0 is the legacy HTML mode; a null description renders as empty text.
        descriptionView.text = HtmlCompat.fromHtml(htmlText, 0)

        // The button stays disabled at 0.3 alpha unless onFormReturned enables it. A failed
        // request or an unavailable form leaves it that way.
        if (calendarEvent.formId.isNotEmpty() && !eventEnded) {
            val formButton = view.findViewById<Button>(R.id.calendarEventDetailFormButton)
            formButton.visibility = View.VISIBLE
            formButton.isEnabled = false
            formButton.setBackgroundColor(Config.appearance.actionColor)
            formButton.alpha = 0.3f

            // An empty formButtonText keeps the label from the layout.
            if (calendarEvent.formButtonText.isNotEmpty()) {
                formButton.text = calendarEvent.formButtonText
            }

            formButton.setOnClickListener {
                openForm(calendarEvent)
            }

            // Find out if the form is available yet
            requestForm(calendarEvent.formId)
        }

        return view
    }

    /**
     * This runs each time the fragment starts, so coming back to the screen logs another page
     * view.
     */
    override fun onStart() {
        super.onStart()

        // Unlike onCreateView, a missing argument here only skips the logging.
        val calendarEvent = arguments?.getParcelable<CalendarItem>(ARG_CALENDAR_ITEM)

        if (calendarEvent != null) {
            val params = ArrayMap<MetaDataTypes, String?>(2)
            params[MetaDataTypes.RESOURCE_NAME] = calendarEvent.title ?: ""
            params[MetaDataTypes.RESOURCE_DATE] = calendarEvent.startTime

            AnalyticsEvent.logWithMetaData(MbaTypes.EventType.PAGE_VIEW, MbaTypes.EventNames.CALENDAR_EVENT_DETAIL, params)
        }
    }

    /**
     * An empty string gives null, as does a null from parseOrNull. The returned Calendar holds the
     * parsed instant in the default time zone.
     */
    private fun parseDateTime(dateStr: String, isAllDay: Boolean): Calendar? {
        return if (dateStr.isEmpty()) {
            null
        } else {
            val date = (if (isAllDay) allDayDateFormat else dateFormat).parseOrNull(dateStr)

            if (date != null) {
                Calendar.getInstance().apply { time = date }
            } else null
        }
    }

    /**
     * With a null start the view keeps its layout visibility and no text is set.
     */
    private fun setupDateAndTimeView(dateTimeView: TextView, startTimeCalendar: Calendar?, endTimeCalendar: Calendar?, isAllDay: Boolean) {
        if (startTimeCalendar != null) {
            dateTimeView.visibility = View.VISIBLE
            dateTimeView.setTextColor(Config.appearance.secondaryTextColor)

            // DateUtils.isSameDay compares era, year and day of year as each Calendar reports
            // them. An all-day event from Jun 3 to Jun 4, already shortened from Jun 5, takes the
            // multi-day branch.
            val timeStr = if (endTimeCalendar == null || DateUtils.isSameDay(startTimeCalendar, endTimeCalendar)) {
                //same day
                if (isAllDay) {
                    // The all-day display formats use UTC to match how all-day dates were parsed,
                    // while the timed display formats keep the device's default zone.
                    val allDayDisplayDateFormat = SimpleDateFormat("MMMM d '|' EEEE", Locale.US).setUtcTimeZone()
                    dateTimeView.context.getString(R.string.calendar_event_detail_date_all_day, allDayDisplayDateFormat.format(startTimeCalendar.time))
                } else {
                    // The braces are literal text around the AM/PM field, so the replace calls can
                    // lower-case it; 14:05 prints "2:05 {PM}" and becomes "2:05 pm".
                    SimpleDateFormat("MMMM d '|' EEEE '|' h:mm {aa}", Locale.US).format(startTimeCalendar.time).replace("{AM}", "am").replace("{PM}", "pm")
                }
            } else {
                if (isAllDay) {
                    val allDayDisplayDateFormat = SimpleDateFormat("MMM d", Locale.US).setUtcTimeZone()
                    // For the shortened Jun 3 to Jun 4 example, the string resource receives "Jun
                    // 3" and "Jun 4".
                    dateTimeView.context.getString(R.string.calendar_event_detail_date_multiday_all_day, allDayDisplayDateFormat.format(startTimeCalendar.time), allDayDisplayDateFormat.format(endTimeCalendar.time))
                } else {
                    val startTimeStr12h = SimpleDateFormat("MMM d '|' h:mm {aa}", Locale.US).format(startTimeCalendar.time).replace("{AM}", "am").replace("{PM}", "pm")
                    val endTimeStr12h = SimpleDateFormat("MMM d '|' h:mm {aa}", Locale.US).format(endTimeCalendar.time).replace("{AM}", "am").replace("{PM}", "pm")
                    dateTimeView.context.getString(R.string.calendar_event_detail_date_multiday, startTimeStr12h, endTimeStr12h)
                }
            }

            dateTimeView.text = timeStr
        }
    }

    private fun openForm(calendarEvent: CalendarItem) {
        // The click listener only reaches this once onFormReturned has enabled the button.
        FormActivity.start(context, calendarEvent.formId, false, true, true, false, false)
    }

    private fun requestForm(formId: String) {
        // userToken is null when the host activity is not a GenesisBaseActivity.
        FMSKitServices.getInstance().getFormForId(Environment.current(), (activity as? GenesisBaseActivity)?.userToken, formId, formResponseListener, mRequestQueue)
    }

    /**
     * Only a response flagged as successful and carrying a FormObject goes on. Any other response
     * is dropped, and the button stays disabled.
     */
    private val formResponseListener = Response.Listener { data: HashMap<String, Any> ->
        if (data[Constants.successParam] as? Boolean == true) {
            val formObject = data[Constants.dataParam] as? FormObject

            if (formObject != null) {
                onFormReturned(formObject)
            }
        }
    }

    private fun onFormReturned(formObject: FormObject) {
        if (formObject.isAvailable && formObject.isBeforeEventDate) {
            // If the response arrives after the view is gone, view is null and the update is
            // skipped.
            view?.findViewById<Button>(R.id.calendarEventDetailFormButton)?.let {
                it.isEnabled = true
                it.alpha = 1f
            }
        }
    }
}
