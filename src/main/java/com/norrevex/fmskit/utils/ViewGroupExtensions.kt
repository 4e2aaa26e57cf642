package com.norrevex.fmskit.utils

import android.view.View
import android.view.ViewGroup

/**
 * The direct children, in order.
 */
fun ViewGroup.getChildren(): List<View> = (0 until childCount).map { getChildAt(it) }

/**
 * Every descendant, depth first: each child followed by its own descendants.
 */
fun ViewGroup.getNestedChildren(): List<View> =
    getChildren().flatMap { child -> listOf(child) + ((child as? ViewGroup)?.getNestedChildren() ?: emptyList()) }

val ViewGroup.nestedChildren: List<View>
    @JvmName("nestedChildrenProperty") get() = getNestedChildren()
