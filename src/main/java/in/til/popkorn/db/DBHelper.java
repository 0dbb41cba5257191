/*
 * Opens and versions the SQLite file "blockbuster.sqlite" at schema version 5. A fresh install
 * runs onCreate, which builds every table at the latest layout, while an existing file with a
 * lower version runs onUpgrade, which moves it forward. DBAdapter reads columns by index, so the
 * column order in these statements is part of its contract.
 */
package in.til.popkorn.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("SdCardPath")
public class DBHelper extends SQLiteOpenHelper implements ConstantDB_V2_0 {
	
	/**
	 * Used by copyDataBase as the prefix of the output file name.
	 */
	private String DB_PATH = ""; 
	/**
	 * Read by copyDataBase to open the bundled asset.
	 */
	Context mContext;

	public DBHelper(Context context) {
		// Raising the version makes SQLiteOpenHelper call onUpgrade with the stored old version. A
		// fresh install calls only onCreate, so onCreate must always match the newest schema.
		super(context, "blockbuster.sqlite", null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {
		//CREATION OF TABLES
		sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CITIES (_id INTEGER PRIMARY KEY AUTOINCREMENT, CityId TEXT " +
				"UNIQUE ON CONFLICT REPLACE, CityName TEXT UNIQUE ON CONFLICT REPLACE,"
                + "CITY_LAT TEXT, CITY_LNG TEXT, IS_LIVE INTEGER DEFAULT 1,STATUS TEXT, " +
                "IsFavorite TEXT, CityAlias TEXT)");
		sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS LANGUAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, LanguageId TEXT UNIQUE, LanguageName TEXT)");
		sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS LOCALITIES (_id INTEGER PRIMARY KEY AUTOINCREMENT, LocalityId INTEGER," +
				" LocalityName TEXT,Latitude VARCHAR DEFAULT NULL,Longitude VARCHAR DEFAULT NULL,CityId TEXT)");
		// The UNIQUE APIName keeps one timestamp row per API.
		sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS API_TIMESTAMP (_id INTEGER PRIMARY KEY AUTOINCREMENT, APIName TEXT UNIQUE, TimeStamp VARCHAR,UpdatedOn VARCHAR)");
        // REPLACE on ENTITY_ID and SUGGESTION means re-inserting a suggestion deletes its old row
        // and gives it a new default Timestamp.
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS RECENT (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID TEXT,ENTITY_ID TEXT UNIQUE ON CONFLICT REPLACE," +
        		"SUGGESTION TEXT UNIQUE ON CONFLICT REPLACE, DATA_TYPE TEXT,SCORE REAL,Timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)");
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MOVIE_LIST (_id INTEGER PRIMARY KEY AUTOINCREMENT, MOVIE_TYPE TEXT ,MOVIE_ID TEXT UNIQUE, MOVIE_NAME TEXT, GENRE TEXT,ALL_GENRE TEXT," +
                "ALL_LANGUAGE TEXT," +
                "PARENTAL_GUIDANCE TEXT, RELEASE_DATE TEXT, AVERAGE_RATING TEXT ,IMAGE_URL TEXT ,IMAGE_PORTRAIT TEXT,ALL_CAST TEXT," +
                "MOVIE_MODEL TEXT, IS_MICROSITE INTEGER DEFAULT 0, ORIGINAL_LANGUAGE TEXT)");
	}

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Cases 1 and 2 have no break, so each falls through to the next. From version 1, CITIES
        // is rebuilt, API_TIMESTAMP is cleared so getTimestamp returns null for every API, and
        // MOVIE_LIST is rebuilt before case 3 breaks. From version 2, only MOVIE_LIST is rebuilt.
        switch (oldVersion) {
            case 1:
                Log.v("robin", "Old version: "+oldVersion+" , New version: "+newVersion);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CITIES");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CITIES (_id INTEGER PRIMARY KEY AUTOINCREMENT, CityId TEXT " +
                        "UNIQUE ON CONFLICT REPLACE, CityName TEXT UNIQUE ON CONFLICT REPLACE,"
                        + "CITY_LAT TEXT, CITY_LNG TEXT, IS_LIVE INTEGER DEFAULT 1,STATUS TEXT, " +
                        "IsFavorite TEXT, CityAlias TEXT)");
                sqLiteDatabase.delete("API_TIMESTAMP", null, null);
            case 2:
                Log.v("robin", "Old version: "+oldVersion+" , New version: "+newVersion);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS MOVIE_LIST");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MOVIE_LIST (_id INTEGER PRIMARY KEY AUTOINCREMENT, MOVIE_TYPE TEXT ,MOVIE_ID TEXT UNIQUE, MOVIE_NAME TEXT, GENRE TEXT,ALL_GENRE TEXT," +
                        "ALL_LANGUAGE TEXT,"+
                        "PARENTAL_GUIDANCE TEXT, RELEASE_DATE TEXT, AVERAGE_RATING TEXT ,IMAGE_URL TEXT ,IMAGE_PORTRAIT TEXT,ALL_CAST TEXT," +
                        "MOVIE_MODEL TEXT, IS_MICROSITE INTEGER DEFAULT 0, ORIGINAL_LANGUAGE TEXT)");
            case 3:
                break;
            default:
                break;
        }
        // Versions 1 and 2 never reach these checks, because their rebuilt MOVIE_LIST already has
        // both columns and adding them again would fail. From version 3 to 5 both ALTERs run, and
        // from 4 to 5 only the second does.
        if (oldVersion == 3 && newVersion >= 4) {
            Log.v("robin", "Old version: " + oldVersion + " , New version: " + newVersion);
            sqLiteDatabase.execSQL("ALTER TABLE MOVIE_LIST ADD COLUMN IS_MICROSITE INTEGER DEFAULT 0");
        }
        if ((oldVersion == 3 || oldVersion == 4) && newVersion >= 5) {
            Log.v("robin", "Old version: " + oldVersion + " , New version: " + newVersion);
            sqLiteDatabase.execSQL("ALTER TABLE MOVIE_LIST ADD COLUMN ORIGINAL_LANGUAGE TEXT");
        }
    }

	/**
	 * Streams the bundled database asset into the file at DB_PATH plus the name, in 1024-byte
	 * chunks.
	 */
	private void copyDataBase() throws IOException {

		//Open your local db as the input stream
		InputStream mInput = mContext.getAssets().open("blockbuster.sqlite");

		// Path to the just created empty db
		String outFileName = DB_PATH + "blockbuster.sqlite";

		//Open the empty db as the output stream
		OutputStream mOutput = new FileOutputStream(outFileName);

		//transfer bytes from the inputfile to the outputfile
		byte[] mBuffer = new byte[1024];
		int mLength;
		// read returns -1 at end of stream, and only mLength bytes are written because the last
		// chunk may be partial.
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		//Close the streams
		mOutput.flush();
		mOutput.close();
		mInput.close();
	}
}
