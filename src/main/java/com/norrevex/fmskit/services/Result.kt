package com.norrevex.fmskit.services

/**
 * A call's outcome: success as FMS reported it, and the parsed data (null on failure).
 */
data class Result<T>(val success: Boolean, val data: T?)
