package mb.android.kits.sccrm.coreDb

import android.content.Context
import androidx.lifecycle.LiveData
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.coreDb.dto.GroupIdsAndUnsyncedStatus
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse
import mb.android.kits.sccrm.groups.DataGroupToGroupContainer
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

/**
 * Reads and writes the kit's CoreDatabase for screens and the sync. Calls that do not return
 * LiveData block, so they belong off the main thread.
 */
class DataBaseDatasource(context: Context?) {

    private val database = CoreDatabase.getDatabase(context ?: SimpleChurchApplication.application)

    /**
     * Saves synced groups with their leaders and removes the deleted ones. After the initial sync,
     * a group not stored before is marked unsynced, as its older memberships are still missing;
     * the directory never is.
     */
    fun upsert(groups: PeopleGroupsMuxResponse.Data.Groups, initialSync: Boolean, directoryID: Int) {
        val groupDao = database.groupDao()
        database.runInTransaction(Runnable {
            if (initialSync) {
                groupDao.deleteAllLeaders()
                groupDao.deleteAllGroups()
            }
            if (groups.deleted.isNotEmpty()) {
                groupDao.deleteJoins(groups.deleted)
                groupDao.deleteLeaders(groups.deleted)
                groupDao.deleteGroups(groups.deleted)
            }
            val stored = groupDao.loadGroupIdsAndUnsyncedStatus().associate { it.gid.toInt() to it.unsynced }
            val mapped = groups.data.map { DataGroupToGroupContainer().toGroupWithLeaders(it) }
            mapped.forEach {
                val gid = it.group.groupId
                it.group.unsynced = stored[gid] ?: (!initialSync && gid != directoryID)
            }
            groupDao.deleteLeaders(mapped.map { it.group.groupId })
            groupDao.insertGroups(mapped.map { it.group })
            groupDao.insertLeaders(mapped.flatMap { it.leaders })
        })
    }

    fun loadGroupIdsAndUnsyncedStatus(): List<GroupIdsAndUnsyncedStatus> = database.groupDao().loadGroupIdsAndUnsyncedStatus()

    /**
     * The signed-in person's groups (from the stored person) that are active, shown in the
     * member area and have visible membership, without the directory, by name.
     */
    fun loadAllGroupsAndLeadersNonDirectoryGroups(settings: SccrmSettings): MutableList<GroupWithLeaders> {
        val person = SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), GetPersonResult())
        val gids = person?.groups
            ?.filter { it.active == true && it.mgActive == true && it.visibleMembership == true }
            ?.map { it.gid } ?: emptyList()
        return database.groupDao().loadGroupsWithLeaders(gids, settings.directoryID).toMutableList()
    }

    /**
     * An empty group with that gid when it is not stored.
     */
    fun loadGroupWithLeadersById(gid: Int): GroupWithLeaders =
        database.groupDao().loadGroupWithLeadersById(gid) ?: GroupWithLeaders(Group(groupId = gid), emptyList())

    fun loadGroupById(gid: Int): LiveData<Group> = database.groupDao().loadGroupById(gid)

    fun getPeopleInGroup(gid: Int): List<Person> = database.personDao().loadPeopleInGroup(gid.toLong())

    fun getPeopleInGroupLiveData(gid: Long): LiveData<List<Person>> = database.personDao().loadPeopleInGroupLiveData(gid)

    fun getPeopleUIDsInGroup(gid: Long): LiveData<List<Long>> = database.personDao().loadPeopleUidsInGroupLiveData(gid)
}
