package com.norrevex.fmskit.models

import java.io.Serializable

/**
 * A saved payment method of the signed-in user. Serializable, as the kit passes the list as an
 * intent extra.
 */
data class PaymentMethod(val id: String, val displayName: String) : Serializable
