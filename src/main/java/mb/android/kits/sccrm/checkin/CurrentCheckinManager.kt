package mb.android.kits.sccrm.checkin

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.Station
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

/**
 * The check-in being prepared on this device, kept in preferences: the selected station and,
 * per person, the chosen groups, badge note and icon colour. Visitors added here have a uid below
 * 0.
 */
object CurrentCheckinManager {

    data class CheckingInPerson(
        val uid: Int = 0,
        val groups: List<Group> = emptyList(),
        val checkinNote: String = "",
        val iconColor: Int? = null,
        val firstName: String = "",
        val lastName: String = ""
    )

    data class CurrentCheckin(
        val station: Station? = null,
        val people: List<CheckingInPerson> = emptyList()
    )

    private fun load(): CurrentCheckin =
        SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), CurrentCheckin())
            ?: CurrentCheckin()

    private fun save(currentCheckin: CurrentCheckin) {
        SharedPreferencesUtil.saveToSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), currentCheckin)
    }

    fun stationSelected(stationId: Int, stationName: String) {
        save(load().copy(station = Station(stationName, stationId)))
    }

    fun getStation(): Station? = load().station

    /**
     * -1 when no station is selected.
     */
    fun getStationId(): Int = getStation()?.stationId ?: -1

    /**
     * Replaces the person's groups and note. A null iconColor keeps the stored one.
     */
    fun saveGroups(uid: Int, groups: List<Group>, note: String?, iconColor: Int?) {
        val current = load()
        val person = current.people.firstOrNull { it.uid == uid }
        val updated = (person ?: CheckingInPerson(uid)).copy(
            groups = groups.toList(),
            checkinNote = note ?: "",
            iconColor = iconColor ?: person?.iconColor
        )
        save(current.copy(people = current.people.filter { it.uid != uid } + updated))
    }

    fun loadGroups(uid: Int): List<Group> = load().people.firstOrNull { it.uid == uid }?.groups ?: emptyList()

    fun getBadgeNote(uid: Int): String = load().people.firstOrNull { it.uid == uid }?.checkinNote ?: ""

    fun getCheckingInPeople(): List<CheckingInPerson> = load().people

    /**
     * Empties every person's groups; the people, their notes and icon colours stay.
     */
    fun clearCurrentCheckinginGroups() {
        val current = load()
        save(current.copy(people = current.people.map { it.copy(groups = emptyList()) }))
    }

    /**
     * Adds a visitor under the next free uid below 0.
     */
    fun addVisitor(firstName: String, lastName: String, note: String) {
        val current = load()
        val uid = minOf(0, current.people.minOfOrNull { it.uid } ?: 0) - 1
        save(current.copy(people = current.people + CheckingInPerson(uid, emptyList(), note, null, firstName, lastName)))
    }

    fun clear() {
        SharedPreferencesUtil.removeFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), CurrentCheckin())
    }
}
