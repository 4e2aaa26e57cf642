package com.norrevex.fmskit.utils

/**
 * The source FMS records for a form opened by the app (the `source` query value).
 */
enum class TType(val value: Int) {
    ministryOne(3)
}
