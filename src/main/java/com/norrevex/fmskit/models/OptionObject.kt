package com.norrevex.fmskit.models

/**
 * One choice of a checkbox, radio or dropdown field.
 */
class OptionObject(val itemValue: String)
