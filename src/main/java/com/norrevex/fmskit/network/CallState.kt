/*
 * Models a network call as loading, a typed successful result, or an error message.
 */
package com.norrevex.fmskit.network

sealed class CallState<out T> {
    object Loading : CallState<Nothing>()
    data class Success<out T : Any>(val data: T): CallState<T>()
    data class Error(val error: String): CallState<Nothing>()
}
