package com.norrevex.fmskit.models

/**
 * The user details sent with a giving user's FMS session.
 */
data class UserInfo(val firstName: String?, val lastName: String?, val email: String?)
