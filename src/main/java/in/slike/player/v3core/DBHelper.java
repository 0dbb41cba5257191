/*
 * Keeps three SQLite tables behind one lazily built singleton: a queue of text entries with a sent
 * flag and a millisecond time, serialized media objects keyed by mid, and resume positions per mid
 * held to about 100 rows. Each read or write method takes the write lock, opens the database,
 * works, mostly closes it, and swallows exceptions, answering false, 0, null or an empty result.
 * Queue entries go in with sent=0, are read in batches, then marked sent or deleted by ID, and
 * cleanAllSents drops the marked ones.
 */
package in.slike.player.v3core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising or lowering this value runs onUpgrade or onDowngrade, which drop every table, so all
     * stored data is lost.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String CREATE_STRING = "CREATE TABLE ";
    private static final String DROP_STRING = "DROP TABLE IF EXISTS ";

    private static final String DATABASE_NAME = "slkanadb.db";

    private static final String TABLE_NAME = "slkanadb";
    /**
     * Queue table: sent is 0 while pending and 1 once updateSentDB marks it; time is
     * System.currentTimeMillis at insert. Column order matters because readers fetch ID as column
     * 0 and entry as column 1.
     */
    private static final String SQL_CREATE_ENTRIES =
            CREATE_STRING + TABLE_NAME + " (" +
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "entry TEXT, " +
                    "sent TINYINT, " +
                    "time INTEGER)";

    private static final String TABLE_NAME_MEDIA = "slkmeddb";
    /**
     * Media table: mid carries no unique constraint, so addMediaToDB keeps one row per mid by
     * updating first; time is in milliseconds and drives pruneMediaData.
     */
    private static final String SQL_CREATE_ENTRIES_MEDIA =
            CREATE_STRING + TABLE_NAME_MEDIA + " (" +
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "mid VARCHAR(50), " +
                    "entry BLOB, " +
                    "time INTEGER)";

    private static final String SQL_DELETE_ENTRIES =
            DROP_STRING + TABLE_NAME;

    private static final String SQL_DELETE_ENTRIES_MEDIA =
            DROP_STRING + TABLE_NAME_MEDIA;


    /**
     * Every data method takes writeLock, even those that only read, so database work in this class
     * runs one operation at a time.
     */
    private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private final Lock readLock = readWriteLock.readLock();
    private final Lock writeLock = readWriteLock.writeLock();
    /**
     * Volatile so the double-checked locking in get() never hands out a partly built instance.
     */
    private static volatile DBHelper __instance;
    private String TAG = DBHelper.class.getSimpleName();
    /**
     * The mid from the last addMediaToDB call; a repeat of it, compared case-insensitively, is
     * turned away before any database work. It is read and written outside the lock.
     */
    private String lastmid = "";
    /**
     * Counts delSentDB calls that reach the age check; it decides when the 48-hour cleanup runs.
     */
    private long deleteCounter = 0;
    private static final String TABLE_NAME_RESUME_MEDIA = "slkrsmdb";
    private static final String SQL_DELETE_RESUME_MEDIA =
            DROP_STRING + TABLE_NAME_RESUME_MEDIA;
    /**
     * Resume table: mid is the primary key, so a CONFLICT_REPLACE insert overwrites the row for
     * that mid. Timestamp is in seconds, and position and timestamp are read back as columns 1 and
     * 2.
     */
    private static final String SQL_RESUME_MEDIA =
            CREATE_STRING + "if not exists " + TABLE_NAME_RESUME_MEDIA + " (" +
                    "mid VARCHAR(50) PRIMARY KEY, " +
                    "position INTEGER, " +
                    "timestamp INTEGER)";


    /**
     * Private, so get() is the only way in; the context comes from
     * CoreUtilsBase.getLastContextUsingReflection rather than a caller.
     */
    private DBHelper() {
        super(CoreUtilsBase.getLastContextUsingReflection(), DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Deletes every resume row sharing the smallest timestamp and returns how many went, or -1 on
     * error. On an empty table MIN still yields one row holding NULL, which becomes the text
     * "null", matches nothing, and gives 0.
     */
    private int deleteLastResumeMedia() {
        int result = -1;
        try {
            writeLock.lock();
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            String getMinTS = "SELECT MIN(timestamp) FROM " + TABLE_NAME_RESUME_MEDIA;
            Cursor oldTS = sqLiteDatabase.rawQuery(getMinTS, null);
            if (oldTS != null && oldTS.getCount() > 0) {
                oldTS.moveToFirst();
                String minTS = oldTS.getString(0) + "";
                oldTS.close();
                result = sqLiteDatabase.delete(TABLE_NAME_RESUME_MEDIA, "timestamp=?", new String[]{minTS});
                sqLiteDatabase.close();
            } else if (oldTS != null) {
                oldTS.close();
            }
        } catch (Exception e) {
        } finally {
            writeLock.unlock();
        }
        return result;
    }

    /**
     * Lazily creates the single instance; the second null check inside the class lock stops two
     * threads from both constructing one.
     */
    public static DBHelper get() {
        if (__instance == null) synchronized (DBHelper.class) {
            if (__instance == null) __instance = new DBHelper();
        }
        return __instance;
    }

    /**
     * Stores a serialized object for mid, returning false for a null object, an empty mid, the
     * previous mid, a null database or an error. Example: a call with "a" then one with "A" makes
     * the second return false without writing.
     */
    boolean addMediaToDB(String mid, Serializable mwp) {
        if (mwp == null) return false;
        if (TextUtils.isEmpty(mid)) return false;
        if (lastmid.equalsIgnoreCase(mid)) return false;
        // Set before the write, so even if the write fails, an immediate second call with the same
        // mid is still rejected.
        lastmid = mid;
        try {
            writeLock.lock();
            ContentValues values = new ContentValues();
            values.put("mid", mid);
            values.put("entry", CoreUtilsBase.getSerializedString(mwp));
            values.put("time", System.currentTimeMillis());

            SQLiteDatabase db = getWritableDatabase();
            if (db == null) return false;
            // The update returns how many rows matched mid; zero means mid has no row yet.
            int c = db.updateWithOnConflict(TABLE_NAME_MEDIA, values, "mid=?", new String[]{mid}, SQLiteDatabase.CONFLICT_IGNORE);
            if (c <= 0) {
                // The values carry no ID, so replace just adds a new row here.
                db.replace(TABLE_NAME_MEDIA, null, values);
            }
            db.close();
        } catch (Exception ignored) {
            return false;
        } finally {
            writeLock.unlock();
        }
        return true;
    }

    /**
     * Queues a non-empty string as pending (sent=0) with the current time; null or empty input is
     * ignored and errors are dropped.
     */
    void addToDB(String dataToDB) {

        if (dataToDB == null) return;

        if (dataToDB.isEmpty()) return;

        try {

            writeLock.lock();

            ContentValues values = new ContentValues();

            values.put("entry", dataToDB);
            values.put("sent", 0);
            values.put("time", System.currentTimeMillis());

            SQLiteDatabase db = getWritableDatabase();
            db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        } catch (Exception ignored) {
        } finally {
            writeLock.unlock();
        }
    }


    /**
     * Saves the playback position for mid with a timestamp in seconds. Inserting is allowed while
     * the count is at most 100, so the table can reach 101 rows. Example: at 100 rows the insert
     * goes through and makes 101; the next call sees 101, evicts the oldest and retries. The count
     * check also runs when mid already has a row.
     */
    public void addToResumeDB(String mid,long position) {
        if (mid == null) return;

        if (mid.isEmpty()) return;

        int rowCount=getResumeRowCount();
        if (rowCount<=100) {
            try {
                writeLock.lock();
                ContentValues values = new ContentValues();
                values.put("mid", mid);
                values.put("position", position);
                values.put("timestamp", CoreUtilsBase.getCurrentTimestampInSec());
                SQLiteDatabase db = getWritableDatabase();
                db.insertWithOnConflict(TABLE_NAME_RESUME_MEDIA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                db.close();
                // Runs while writeLock is held; this works because the lock is reentrant.
                readAllResumeMedia("INSERT");
            } catch (Exception ignored) {
            } finally {
                writeLock.unlock();
            }
        }else{
            // Table is full: drop the oldest entry and retry
            int delFlag=deleteLastResumeMedia();
            // The retry happens only when exactly one row was evicted; if several rows share the
            // oldest timestamp, or nothing is deleted, the position is not saved.
            if(delFlag==1){
                readAllResumeMedia("DELETE");
                // After one eviction the count is back to at most 100, so this call takes the
                // insert branch.
                addToResumeDB(mid,position);
            }

        }
    }

    /**
     * Empties the whole queue, sent and unsent rows alike.
     */
    boolean cleanAll() {
        try {
            writeLock.lock();
            SQLiteDatabase db = getWritableDatabase();
            db.delete(TABLE_NAME, null, null);
            db.close();
        } catch (Exception ignored) {
            return false;
        } finally {
            writeLock.unlock();
        }
        return true;
    }

    /**
     * Empties the media table regardless of age.
     */
    boolean cleanAllMedia() {
        try {
            writeLock.lock();
            SQLiteDatabase db = getWritableDatabase();
            db.delete(TABLE_NAME_MEDIA, null, null);
            db.close();
        } catch (Exception ignored) {
            return false;
        } finally {
            writeLock.unlock();
        }
        return true;
    }

    /**
     * Deletes only queue rows already marked sent=1.
     */
    boolean cleanAllSents() {
        try {
            writeLock.lock();
            SQLiteDatabase db = getWritableDatabase();
            db.delete(TABLE_NAME, "sent=1", null);
            db.close();
        } catch (Exception ignored) {
            return false;
        } finally {
            writeLock.unlock();
        }
        return true;
    }

    /**
     * Schedules DBPruneWorker every 15 minutes, the smallest interval WorkManager allows, and only
     * while the network is connected and the battery is not low. REPLACE under the unique name
     * "DBPRUNING" swaps out any schedule already queued each time this is called.
     */
    protected void createPeriodicPruneActivity(Context context) {

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build();

        PeriodicWorkRequest pruneDbPR = new PeriodicWorkRequest.Builder(DBPruneWorker.class, 15, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .addTag("DBPRUNING")
                .build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork("DBPRUNING", ExistingPeriodicWorkPolicy.REPLACE, pruneDbPR);
    }

    /**
     * Deletes the listed queue rows by ID and returns false for a null or empty array, a closed
     * database or an error.
     */
    boolean delSentDB(Long[] dataToDB) {
        if (dataToDB == null) return false;

        if (dataToDB.length == 0) return false;

        try {

            writeLock.lock();

            SQLiteDatabase db = getWritableDatabase();

            if (!db.isOpen()) return false;

            for (long i : dataToDB) {
                db.delete(TABLE_NAME, "ID=" + i, null);
            }

            // Every 20th call also removes entries older than 48 hours
            long time = System.currentTimeMillis() - 48 * 60 * 60 * 1000;
            if (db.isOpen()) {
                // The test reads the counter before it is incremented, so the cleanup runs on the
                // first call and then on calls 21, 41 and so on. The age cut removes unsent rows
                // too.
                if (deleteCounter++ % 20 == 0) {
                    db.delete(TABLE_NAME, "time<" + time, null);
                }
            }
            db.close();
        } catch (Exception ignored) {
            return false;
        } finally {
            writeLock.unlock();
        }
        return true;
    }

    /**
     * Removes the resume row for mid; errors are swallowed.
     */
    public void deleteResumeMedia(String mid) {
        try {

            writeLock.lock();

            SQLiteDatabase db = getWritableDatabase();
            db.delete(TABLE_NAME_RESUME_MEDIA, "mid=?", new String[]{mid});
            db.close();
        } catch (Exception ignored) {

        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Counts resume rows by loading them all and reading the cursor's count; answers 0 on error.
     */
    public int getResumeRowCount() {
        try {

            writeLock.lock();

            int count = 0;
            SQLiteDatabase db = getReadableDatabase();
            Cursor cTotalCount = db.rawQuery("SELECT * FROM " + TABLE_NAME_RESUME_MEDIA, null);
            if (cTotalCount != null) {
                count = cTotalCount.getCount();
                cTotalCount.close();
                return count;
            }
            db.close();
        } catch (Exception ex) {

        } finally {
            writeLock.unlock();
        }
        return 0;
    }

    /**
     * Runs once when the database file is first created, making all three tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
        db.execSQL(SQL_CREATE_ENTRIES_MEDIA);
        db.execSQL(SQL_RESUME_MEDIA);
    }

    /**
     * A downgrade is handled like an upgrade: every table is dropped and rebuilt empty.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Ignores both version numbers; nothing is migrated, so every change clears the queue, media
     * and resume data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        db.execSQL(SQL_DELETE_ENTRIES_MEDIA);
        db.execSQL(SQL_DELETE_RESUME_MEDIA);
        onCreate(db);
    }

    /**
     * Deletes media rows older than three days: 3L * 24 * 60 * 60 * 1000 = 259,200,000 ms, with
     * the long literal keeping the arithmetic in long.
     */
    void pruneMediaData() {
        try {
            writeLock.lock();
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) return;
            db.delete(TABLE_NAME_MEDIA, "time<?", new String[]{String.valueOf(System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000)});
            db.close();
        } catch (Exception ignored) {

        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Walks every resume row and column, formatting each cell as "column : value"; it returns
     * nothing and leaves the data unchanged.
     */
    public void readAllResumeMedia(String StatusType) {
        try {

            writeLock.lock();

            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_RESUME_MEDIA, null);
            if (cursor.moveToFirst()) {
                do {
                    for (String cn : cursor.getColumnNames()) {
                        int idx = cursor.getColumnIndex(cn);
                        if (idx >= 0) {
                            String v = String.format("%s : %s \t", cn, cursor.getString(idx));
                        }
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception ignored) {

        } finally {
            writeLock.unlock();
        }
    }//readAllResumeMedia


    /**
     * Returns the IDs and entry texts of all unsent queue rows in matching order, so rows[i]
     * belongs to the i-th text. Example: pending IDs 4, 7 and 9 give ([4, 7, 9], [e4, e7, e9]); no
     * pending rows gives two empty results.
     */
    Pair<Long[], List<String>> readArrayDataFromDB() {
        List<String> dataReads = new ArrayList<>();
        // Starts empty so a failure before the query still yields a non-null pair.
        Long[] rows = {};
        try {

            writeLock.lock();

            SQLiteDatabase db = getReadableDatabase();

            String where = "sent==0";

            Cursor cursor = db.query(TABLE_NAME, null, where, null, null, null, null);
            rows = new Long[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                dataReads.add(cursor.getString(1));
                rows[i] = cursor.getLong(0);
                i++;
            }

            cursor.close();
            db.close();

        } catch (Exception ignored) {

        } finally {
            writeLock.unlock();
        }
        return Pair.create(rows, dataReads);
    }

    /**
     * Counts every queue row, sent or not; answers 0 on error.
     */
    int readDBCount() {
        try {

            writeLock.lock();

            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            int c = 0;
            if (cursor != null) {
                c = cursor.getCount();
            }
            cursor.close();
            db.close();
            return c;
        } catch (Exception ignored) {

        } finally {
            writeLock.unlock();
        }
        return 0;
    }

    /**
     * Same read as readArrayDataFromDB but keyed by ID in a HashMap, so the rows come back in no
     * set order.
     */
    HashMap<Long, String> readDataFromDB() {
        HashMap<Long, String> dataReads = new HashMap<>();
        try {

            writeLock.lock();

            SQLiteDatabase db = getReadableDatabase();

            String where = "sent==0";

            Cursor cursor = db.query(TABLE_NAME, null, where, null, null, null, null);

            while (cursor.moveToNext()) {
                dataReads.put(cursor.getLong(0), cursor.getString(1));
            }

            cursor.close();
            db.close();

        } catch (Exception ignored) {

        } finally {
            writeLock.unlock();
        }
        return dataReads;
    }

    /**
     * Reads the stored entry for mid and deserializes it with CoreUtilsBase.getSerializedObject.
     * Answers null for an empty mid, a missing row or an error; if several rows share mid, the
     * first one the query yields is used.
     */
    Serializable readMedia(String mid) {

        if (TextUtils.isEmpty(mid)) return null;

        try {
            writeLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) return null;
            String[] cs = {"entry"};
            Cursor c = db.query(TABLE_NAME_MEDIA, cs, "mid=?", new String[]{mid}, null, null, null);
            if (!c.moveToNext()) {
                c.close();
                db.close();
                return null;
            }
            Serializable s = CoreUtilsBase.getSerializedObject(c.getBlob(0));
            c.close();
            return s;
        } catch (Exception ignored) {

        } finally {
            writeLock.unlock();
        }
        return null;
    }//readMedia

    /**
     * Answers (position, timestamp in seconds) for mid, or null when there is no row or an error
     * occurs.
     */
    public Pair<Long, Long> readResumeMedia(String mid) {
        try {

            writeLock.lock();

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor resumeCurr = db.rawQuery("SELECT * FROM " + TABLE_NAME_RESUME_MEDIA + " where mid=?", new String[]{mid});
            if (resumeCurr != null && resumeCurr.getCount() > 0) {
                resumeCurr.moveToFirst();
                long cposition = resumeCurr.getLong(1);
                long ts = resumeCurr.getLong(2);
                resumeCurr.close();
                return Pair.create(cposition, ts);
            } else {
                if (resumeCurr != null) {
                    resumeCurr.close();
                }
            }
            db.close();
        } catch (Exception ignored) {

        } finally {
            writeLock.unlock();
        }
        return null;
    }


    /**
     * Marks each listed ID as sent=1 with one update per row, so cleanAllSents can later drop
     * them; false for null or empty input or an error.
     */
    boolean updateSentDB(Long[] rows) {
        if (rows == null) return false;

        if (rows.length == 0) return false;

        try {

            writeLock.lock();
            SQLiteDatabase db = getWritableDatabase();
            for (Long row : rows) {
                ContentValues cVals = new ContentValues();
                cVals.put("sent", 1);
                db.update(TABLE_NAME, cVals, "ID=" + row, null);
            }

            db.close();

        } catch (Exception ignored) {
            return false;
        } finally {
            writeLock.unlock();
        }
        return true;
    }
}
