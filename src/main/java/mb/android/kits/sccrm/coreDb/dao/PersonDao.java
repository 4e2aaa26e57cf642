/*
 * Room access to the person table and to people joined through group_person_join. The sync writes
 * through upsertIgnoreAndHandlePeopleDeletions, which runs its deletes, inserts and updates in one
 * transaction. The group loads read people through their memberships, either as lists or as
 * LiveData.
 */
package mb.android.kits.sccrm.coreDb.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.ArrayList;
import java.util.List;

import mb.android.kits.sccrm.directory.entities.Person;

/**
 * The directory's people.
 */
@Dao
public abstract class PersonDao {

    /**
     * Skips every person whose userId is already stored; the returned row id is -1 for each
     * skipped one.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> insertIgnore(List<Person> people);

    /**
     * Matches rows by userId; people not yet stored are left as they are.
     */
    @Update
    public abstract void update(List<Person> people);

    @Query("DELETE FROM person WHERE userId IN (:uids)")
    public abstract void deleteByUid(List<Integer> uids);

    @Query("DELETE FROM group_person_join WHERE uid IN (:uids)")
    public abstract void deleteJoinsByUid(List<Integer> uids);

    @Query("DELETE FROM person")
    public abstract void deleteAll();

    @Query("DELETE FROM group_person_join")
    public abstract void deleteAllJoins();

    /**
     * Saves synced people: new ones are inserted, known ones updated, and the ones marked deleted
     * removed with their memberships. An initial sync replaces everything stored.
     */
    @Transaction
    public void upsertIgnoreAndHandlePeopleDeletions(List<Person> people, boolean initialSync) {
        // Memberships are cleared before people, so no join is left naming a removed person.
        if (initialSync) {
            deleteAllJoins();
            deleteAll();
        }
        List<Person> kept = new ArrayList<>();
        List<Integer> deleted = new ArrayList<>();
        for (Person person : people) {
            // Any nonzero flag counts as deleted: uid 5 with deleted 0 is kept, and uid 7 with
            // deleted 1 goes to the deleted list.
            if (person.getDeleted() != 0) {
                deleted.add(person.getUserId());
            } else {
                kept.add(person);
            }
        }
        if (!deleted.isEmpty()) {
            deleteJoinsByUid(deleted);
            deleteByUid(deleted);
        }
        // The insert adds new people and skips known ones. The update then writes the fresh values
        // of all kept people, so a known person changes in place without being deleted first.
        insertIgnore(kept);
        update(kept);
    }

    @Query("SELECT userId FROM person")
    public abstract List<Long> loadAllPersonUids();

    @Query("SELECT person.* FROM person INNER JOIN group_person_join ON person.userId = group_person_join.uid"
            + " WHERE group_person_join.gid = :gid")
    public abstract List<Person> loadPeopleInGroup(long gid);

    @Query("SELECT person.* FROM person INNER JOIN group_person_join ON person.userId = group_person_join.uid"
            + " WHERE group_person_join.gid = :gid")
    public abstract LiveData<List<Person>> loadPeopleInGroupLiveData(long gid);

    @Query("SELECT uid FROM group_person_join WHERE gid = :gid")
    public abstract LiveData<List<Long>> loadPeopleUidsInGroupLiveData(long gid);
}
