package mb.android.kits.sccrm.utils

import android.content.Context
import android.content.SharedPreferences
import mb.android.kits.sccrm.SimpleChurchApplication

/**
 * Keeps one object per class in preferences, as JSON written by the kit's Moshi. The object passed
 * in only names the class: e.g. getFromSharedPreferences(prefs, Organization()) gives the stored
 * Organization, or null when none is stored or it no longer reads.
 */
class SharedPreferencesUtil {

    companion object {
        private const val PREFS_NAME = "mb.android.kits.sccrm.storedobjects"

        fun getSharedPreferences(): SharedPreferences =
            SimpleChurchApplication.application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        fun <T : Any> getFromSharedPreferences(sharedPreferences: SharedPreferences, obj: T): T? {
            val json = sharedPreferences.getString(obj.javaClass.name, null) ?: return null
            return try {
                SimpleChurchApplication.netComponent.moshi().adapter(obj.javaClass).fromJson(json)
            } catch (e: Exception) {
                null
            }
        }

        fun <T : Any> saveToSharedPreferences(sharedPreferences: SharedPreferences, obj: T) {
            val json = SimpleChurchApplication.netComponent.moshi().adapter(obj.javaClass).toJson(obj)
            sharedPreferences.edit().putString(obj.javaClass.name, json).apply()
        }

        fun <T : Any> removeFromSharedPreferences(sharedPreferences: SharedPreferences, obj: T) {
            sharedPreferences.edit().remove(obj.javaClass.name).apply()
        }
    }
}
