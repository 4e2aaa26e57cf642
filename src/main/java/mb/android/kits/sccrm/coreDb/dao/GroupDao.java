/*
 * Room access to the sccrm_group and leader tables, plus deleting memberships by group. Inserts
 * replace rows with the same key, so a sync can write the same groups again. The relation loads
 * run in a transaction so a group and its leaders are read together.
 */
package mb.android.kits.sccrm.coreDb.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

import mb.android.kits.sccrm.checkin.entities.Group;
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders;
import mb.android.kits.sccrm.checkin.entities.Leader;
import mb.android.kits.sccrm.coreDb.dto.GroupIdsAndUnsyncedStatus;

/**
 * The synced groups and their leaders.
 */
@Dao
public abstract class GroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertGroup(Group group);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertGroups(List<Group> groups);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertLeaders(List<Leader> leaders);

    @Query("DELETE FROM leader WHERE gid IN (:gids)")
    public abstract void deleteLeaders(List<Integer> gids);

    @Query("DELETE FROM sccrm_group WHERE groupId IN (:gids)")
    public abstract void deleteGroups(List<Integer> gids);

    /**
     * DataBaseDatasource.upsert calls this for deleted groups before removing their leaders and
     * the groups themselves.
     */
    @Query("DELETE FROM group_person_join WHERE gid IN (:gids)")
    public abstract void deleteJoins(List<Integer> gids);

    @Query("DELETE FROM sccrm_group")
    public abstract void deleteAllGroups();

    @Query("DELETE FROM leader")
    public abstract void deleteAllLeaders();

    @Query("SELECT * FROM sccrm_group WHERE groupId = :gid")
    public abstract Group loadGroupByIdNotLive(int gid);

    @Query("SELECT * FROM sccrm_group WHERE groupId = :gid")
    public abstract LiveData<Group> loadGroupById(int gid);

    @Query("SELECT * FROM sccrm_group")
    public abstract List<Group> loadAllGroups();

    @Query("SELECT groupId FROM sccrm_group")
    public abstract List<Long> loadAllGroupGids();

    /**
     * The alias renames groupId to gid, the name GroupIdsAndUnsyncedStatus expects.
     */
    @Query("SELECT groupId AS gid, unsynced FROM sccrm_group")
    public abstract List<GroupIdsAndUnsyncedStatus> loadGroupIdsAndUnsyncedStatus();

    /**
     * Clears the unsynced flag that DataBaseDatasource.upsert sets on groups first seen after the
     * initial sync.
     */
    @Query("UPDATE sccrm_group SET unsynced = 0")
    public abstract void setAllToSyncCompleted();

    /**
     * Returns null when no group has that gid; DataBaseDatasource then builds an empty group
     * instead.
     */
    @Transaction
    @Query("SELECT * FROM sccrm_group WHERE groupId = :gid")
    public abstract GroupWithLeaders loadGroupWithLeadersById(int gid);

    /**
     * The directory group is left out even when its gid is in gids, and names sort ignoring case,
     * e.g. "alpha" before "Beta".
     */
    @Transaction
    @Query("SELECT * FROM sccrm_group WHERE groupId IN (:gids) AND groupId != :directoryId ORDER BY name COLLATE NOCASE")
    public abstract List<GroupWithLeaders> loadGroupsWithLeaders(List<Integer> gids, int directoryId);
}
