/*
 * Holds the single logged-in session in a static field: get() returns it, or null when nobody is
 * logged in.
 */
package com.norrevex.fmskit.models

class FmsUserSession(val type: Type, val userInfo: UserInfo, val userId: Int, val token: String) {

    enum class Type { EasyTithe, SimpleChurch }

    companion object {
        private var instance: FmsUserSession? = null

        @JvmStatic
        fun get(): FmsUserSession? {
            return instance
        }

        @JvmStatic
        fun onLogin(type: Type, userInfo: UserInfo, userId: Int, token: String) {
            // Any earlier session is replaced outright, not merged.
            instance = FmsUserSession(type, userInfo, userId, token)
        }

        @JvmStatic
        fun onLogout() {
            instance = null
        }
    }

}
