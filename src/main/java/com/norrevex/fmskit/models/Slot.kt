package com.norrevex.fmskit.models

/**
 * One slot of a signup slot field.
 */
class Slot(@JvmField val id: String, @JvmField val name: String)
