/*
 * Writes group memberships keyed by their uid and gid pair: an insert replaces an existing pair,
 * and a delete matches rows by that key.
 */
package mb.android.kits.sccrm.coreDb.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import java.util.List;

import mb.android.kits.sccrm.directory.entities.GroupPersonJoin;

/**
 * Group memberships.
 */
@Dao
public interface GroupPersonJoinDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecords(List<GroupPersonJoin> records);

    @Delete
    void deleteRecords(List<GroupPersonJoin> records);
}
