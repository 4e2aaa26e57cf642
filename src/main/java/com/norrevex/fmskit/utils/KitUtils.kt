package com.norrevex.fmskit.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The forms kit's shared helpers.
 */
object KitUtils {

    /** The kit's theme, from the config's colour theme value (1 light, 2 dark). */
    enum class ThemeStyle(val value: Int) {
        Light(1),
        Dark(2);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): ThemeStyle = values().first { it.value == value }
        }
    }

    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value == null || value.isEmpty()

    @JvmStatic
    fun isNullOrEmptyOrWhitespace(value: String?): Boolean = value == null || value.isBlank()

    /** Date patterns of the FMS and calendar data. */
    enum class DateFormatType(val format: String) {
        DATE_TIME_EVENT("yyyy-MM-dd'T'HH:mm:ss"),
        DATE_TIME_UNIVERSAL("yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    /** The kinds of form fields. */
    enum class FormFieldType {
        Section, Static, Date, Divider, EmptySpace, StarRating, Text, Memo, Email, Tel, Letters, Numbers,
        Checkbox, PersonName, Radio, Dropdown, PaymentUser, PaymentCalculated, PaymentHidden,
        PaymentListRadio, PaymentListCheckbox, PaymentListDropdown, PaymentListButton, Address, FileUpload,
        DigitalSignature, FundDropdown, FieldsetBasic, FieldsetPerson, SignupSlot
    }

    /**
     * Parses value with the type's pattern (US locale, device time zone); null when it does not
     * parse.
     */
    @JvmStatic
    fun convertStringToDate(value: String, type: DateFormatType): Date? = try {
        SimpleDateFormat(type.format, Locale.US).parse(value)
    } catch (e: ParseException) {
        null
    }

    /** e.g. ("Lunch", 12.0) gives "Lunch ($12.00)". */
    @JvmStatic
    fun getFormattedPaymentNameAmount(name: String?, amount: Double): String =
        String.format(Locale.US, "%s ($%.2f)", name ?: "", amount)

    /** True when first falls on an earlier calendar day than second, or on the same day. */
    @JvmStatic
    fun dateIsBeforeOrSameDayAsDate(first: Date, second: Date): Boolean {
        val a = Calendar.getInstance().apply { time = first }
        val b = Calendar.getInstance().apply { time = second }
        val dayA = a.get(Calendar.YEAR) * 1000 + a.get(Calendar.DAY_OF_YEAR)
        val dayB = b.get(Calendar.YEAR) * 1000 + b.get(Calendar.DAY_OF_YEAR)
        return dayA <= dayB
    }
}
