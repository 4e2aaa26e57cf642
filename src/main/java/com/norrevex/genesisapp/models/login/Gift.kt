package com.norrevex.genesisapp.models.login

import java.io.Serializable

/**
 * One past gift of the giving history: the fund (budget) it went to, its description, the amount
 * (amountText when the backend formats it) and the card number it was paid with.
 */
data class Gift(
    val budget: String?,
    val description: String?,
    val amount: Double,
    val amountText: String?,
    val cardNumber: String?
) : Serializable
