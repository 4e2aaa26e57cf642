package com.norrevex.fmskit.models

import com.norrevex.fmskit.utils.KitUtils
import java.util.Locale

/**
 * One priced item of a payment list field.
 */
class PaymentItemObject(val name: String, val amount: Double, val description: String?) {

    /** e.g. "Lunch ($12.00)" */
    val nameAndPrice: String get() = KitUtils.getFormattedPaymentNameAmount(name, amount)

    /** The amount as listed on a button, e.g. "$12.00". */
    val listValue: String get() = String.format(Locale.US, "$%.2f", amount)
}
