package com.norrevex.genesisapp.api.giving

import com.squareup.moshi.JsonClass

/**
 * Body of adding a PayPal account as a payment method on the giving API. Read and written by the
 * committed AddPaypalRequestJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class AddPaypalRequest(
    val nameOnAccount: String? = null,
    val address: String? = null,
    val zip: String? = null,
    val billingToken: String? = null,
    val deviceDataId: String? = null,
    val payerID: String? = null,
    val isDefault: Boolean? = null
)
