package com.norrevex.fmskit.models

/**
 * One submitted answer: the value stored under key, for the field fieldId (null when the key
 * belongs to no field, e.g. payment totals).
 */
data class SubmissionValueObject(val key: String, val value: String, val fieldId: String?)
