package in.slike.player.v3.network;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the download and media caches; ExoPlayer creates its own tables in it.
 */
public class DBHelperCache extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "slike_cache.db";
    private static final int VERSION = 1;

    public DBHelperCache(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
