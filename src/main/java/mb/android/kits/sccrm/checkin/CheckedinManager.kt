package mb.android.kits.sccrm.checkin

import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

/**
 * The signed-in family's check-ins as last fetched by CheckedInFamilyProvider, kept in
 * preferences for screens that open offline.
 */
object CheckedinManager {

    data class StoredCheckins(
        val checkins: List<CheckedInFamilyMember> = emptyList(),
        val timeStored: Long = 0
    )

    fun getStoredCheckins(): StoredCheckins? =
        SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), StoredCheckins())

    fun saveCheckins(checkins: List<CheckedInFamilyMember>) {
        SharedPreferencesUtil.saveToSharedPreferences(
            SharedPreferencesUtil.getSharedPreferences(),
            StoredCheckins(checkins, System.currentTimeMillis())
        )
    }

    /**
     * True when the last fetch found anyone of the family checked in.
     */
    fun hasSuccessfulCheckedInPeople(): Boolean = getStoredCheckins()?.checkins?.isNotEmpty() == true

    fun clear() {
        SharedPreferencesUtil.removeFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), StoredCheckins())
    }
}
