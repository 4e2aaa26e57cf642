package mb.android.kits.sccrm.coreDb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import mb.android.kits.sccrm.checkin.entities.Group;
import mb.android.kits.sccrm.checkin.entities.Leader;
import mb.android.kits.sccrm.coreDb.dao.GroupDao;
import mb.android.kits.sccrm.coreDb.dao.GroupPersonJoinDao;
import mb.android.kits.sccrm.coreDb.dao.PersonDao;
import mb.android.kits.sccrm.directory.entities.GroupPersonJoin;
import mb.android.kits.sccrm.directory.entities.Person;

/**
 * The kit's local copy of the church directory and groups, filled by MuxCallProvider. One
 * instance per process. It lives in Java so Room's processor (javac) sees it; Java callers reach
 * getDatabase through Companion as they would a Kotlin companion.
 */
@Database(entities = {Person.class, Group.class, Leader.class, GroupPersonJoin.class}, version = 1, exportSchema = false)
public abstract class CoreDatabase extends RoomDatabase {

    public static final Companion Companion = new Companion();

    private static volatile CoreDatabase instance;

    public abstract PersonDao personDao();

    public abstract GroupDao groupDao();

    public abstract GroupPersonJoinDao groupPersonJoionDao();

    public static CoreDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (CoreDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), CoreDatabase.class, "sccrm_core.db")
                            .build();
                }
            }
        }
        return instance;
    }

    public static final class Companion {
        private Companion() {
        }

        public CoreDatabase getDatabase(Context context) {
            return CoreDatabase.getDatabase(context);
        }
    }
}
