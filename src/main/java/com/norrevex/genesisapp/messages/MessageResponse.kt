/*
 * Holds one message as read from JSON by Gson, with each property bound to the key named in its
 * SerializedName annotation.
 */
package com.norrevex.genesisapp.messages

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can use it,
 * so keys missing from the JSON keep these defaults, such as type -1, while an explicit JSON null
 * still gives null.
 */
data class MessageResponse (

    @SerializedName("body")
    val body: String? = "",

    @SerializedName("dateCreated")
    val dateCreated: String? = "",

    @SerializedName("dateModified")
    val dateModified: String? = "",

    @SerializedName("id")
    val id: String? = "",

    @SerializedName("isDeleted")
    val isDeleted: Boolean? = false,

    @SerializedName("organizationId")
    val organizationId: String? = "",

    @SerializedName("profileId")
    val profileId: String? = "",

    @SerializedName("scheduled")
    val scheduled: Boolean? = false,

    @SerializedName("scheduledTime")
    val scheduledTime: String? = "",

    @SerializedName("sent")
    val sent: Boolean? = false,

    @SerializedName("subject")
    val subject: String? = "",

    @SerializedName("type")
    val type: Int? = -1

)
