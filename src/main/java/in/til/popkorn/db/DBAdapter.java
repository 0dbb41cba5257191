/*
 * Wraps the app's SQLite database, opened through DBHelper, with typed helpers for recent search
 * suggestions, cities, the movie list and per-API sync timestamps, plus copies of the database
 * file to external storage. Every instance method except close goes through sqliteDatabase, which
 * stays null until getWritableDatabase() is called, so that call must come first. The insert,
 * update, delete and transaction helpers synchronize on the adapter instance and share one lock,
 * while the read methods do not lock. Reads fetch columns by position, so they depend on the
 * column order in DBHelper's CREATE TABLE statements.
 */
package in.til.popkorn.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.urbanairship.UAirship;

import in.til.popkorn.R;
import in.til.popkorn.model.city.CityData;
import in.til.popkorn.model.suggestion.Suggestion;
import in.til.popkorn.ui.adapter.ItemViewType;
import in.til.popkorn.ui.adapter.SuggestionHeaderView;
import in.til.popkorn.ui.adapter.SuggestionItemView;
import in.til.popkorn.util.utils.DateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DBAdapter {

	/**
	 * Null until getWritableDatabase runs, and it still points at the closed database after
	 * close().
	 */
	private SQLiteDatabase sqliteDatabase;
    DBHelper mDbHelper;
    Context context;

    public DBAdapter(Context context) {
	    this.context = context;
	}

	/**
	 * Each call builds a new helper and reopens the database, which creates or upgrades the schema
	 * as needed. The default locale is set for localized collation. Returns this so that
	 * construction and opening can be chained.
	 */
	public DBAdapter getWritableDatabase()throws SQLException {
	    mDbHelper = new DBHelper(context);
        sqliteDatabase = mDbHelper.getWritableDatabase();
        sqliteDatabase.setLocale(Locale.getDefault());
        return this;
	}

    /**
     * Splits on underscores, capitalizes the first character of each piece and joins the pieces
     * with no separator, so "new_delhi" gives "NewDelhi" and "DELHI" stays "DELHI". An empty
     * piece, as from an empty value or a leading or doubled underscore, makes toProperCase throw
     * StringIndexOutOfBoundsException, while a trailing underscore is dropped by split.
     */
    static String toCamelCase(String value) {

        String[] strings = value.split("_");

        String camelCaseString = "";

        for (String string : strings) {

            camelCaseString = camelCaseString + toProperCase(string);
        }

        return camelCaseString;
    }

    /**
     * Uppercases only the first character, using the default locale. The rest of the string keeps
     * its case.
     */
    static String toProperCase(String s) {

        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }
	
	/**
	 * Android ties transactions to the calling thread, so beginTransaction,
	 * setTransactionSuccessful and endTransaction must be called on the same thread. Ending
	 * without marking the transaction successful rolls it back.
	 */
	public void beginTransaction() {
		synchronized (this) {
			sqliteDatabase.beginTransaction();
        }
	}
	
	/**
	 * Closes the helper and so the database. Calling it before getWritableDatabase fails because
	 * mDbHelper is still null.
	 */
	public void close() {
		mDbHelper.close();
	}

	/** End a transaction that has been started via beginTransaction(). */
	public void endTransaction() {
		synchronized (this) {
			sqliteDatabase.endTransaction();
		}
	}

	/** Set a transaction that has been started via beginTransaction() as successful. */
	public void setTransactionSuccessful() {
		synchronized (this) {
			sqliteDatabase.setTransactionSuccessful();
		}
	}

	private void insertContentValue(String tableName, ContentValues contentValues) {
		
		synchronized (this) {
			try {
				// SQLiteDatabase.insert returns -1 on a constraint failure rather than throwing,
				// and that result is discarded here. Any exception that is thrown is printed and
				// not rethrown.
				sqliteDatabase.insert(tableName, null, contentValues);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    private void deleteItem(String tableName, String clause) {

        synchronized (this) {
            try {
                // The clause is raw SQL with no bound arguments, so callers must quote any values
                // themselves.
                sqliteDatabase.delete(tableName, clause, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	private void updateContentValue(String tableName, ContentValues contentValues, String where) {
		
		synchronized (this) {
			try {
				sqliteDatabase.update(tableName, contentValues, where, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    public void deleteTable(String tableName) {

        synchronized (this) {
            try {
                // A null where clause deletes every row but keeps the table.
                sqliteDatabase.delete(tableName, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteTable(String tableName, String where) {

        synchronized (this) {
            try {
                sqliteDatabase.delete(tableName, where, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Execute the given SQL statement.
	 * Do NOT use it for SELECT queries because nothing will be returned.
	 * @param sql the SQL statement
	 */
	public void execSQL(String sql) {
		// Unlike the helpers above, this takes no lock and lets SQL errors propagate.
		sqliteDatabase.execSQL(sql);
	}

    public List<ItemViewType> getRecentList() {

        // Returns at most five rows, newest first. A re-inserted suggestion replaces its old row,
        // gets a fresh default Timestamp and so moves back to the top.
        Cursor mCursor = sqliteDatabase.rawQuery("SELECT * FROM RECENT ORDER BY Timestamp DESC LIMIT 5", null);

        List<ItemViewType> itemsTemp = new ArrayList<>();

        if (mCursor != null) {
            if (mCursor.moveToFirst() && mCursor.getCount() > 0) {

                // The header is added only when at least one row exists, so an empty table gives
                // an empty list.
                SuggestionHeaderView headerView = new SuggestionHeaderView();
                itemsTemp.add(headerView);

                while (!mCursor.isAfterLast()) {

                    Suggestion suggestion = new Suggestion();
                    // RECENT columns by position are _id at 0, then ID, ENTITY_ID, SUGGESTION,
                    // DATA_TYPE and SCORE at 1 to 5.
                    suggestion.setBb_id(mCursor.getString(1));
                    suggestion.setEntity_id(mCursor.getString(2));
                    suggestion.setSuggestion(mCursor.getString(3));
                    suggestion.setDataType(mCursor.getString(4));
                    suggestion.setScore(mCursor.getDouble(5));

                    ItemViewType itemViewType = new SuggestionItemView(suggestion, R.drawable.ic_recentsearch_clock);
                    itemsTemp.add(itemViewType);
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
        }

        return itemsTemp;
    }

	public List<CityData> getCitiesList() {

        // Returns every city with no IS_LIVE filter and no ordering. Only CityId at index 1 and
        // CityName at index 2 are copied.
        Cursor mCursor = sqliteDatabase.rawQuery("SELECT * FROM CITIES", null);

        List<CityData> itemsTemp = new ArrayList<>();

        if (mCursor != null) {
            if (mCursor.moveToFirst() && mCursor.getCount() > 0) {

                while (!mCursor.isAfterLast()) {

                    CityData cityData = new CityData();
                    cityData.setCity_id(mCursor.getString(1));
                    cityData.setCity_name(mCursor.getString(2));

                    itemsTemp.add(cityData);
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
        }

        return itemsTemp;
    }

	/**
	 * Returns an open cursor already on its first row, which the caller must close, or null when
	 * nothing matches. A null query lists live cities with favorites first and then by name.
	 */
	public Cursor getCitiesListCursor(String query) {
		Cursor row = null;
        if (query == null) {
            query = "SELECT * FROM CITIES WHERE IS_LIVE='1' ORDER BY IsFavorite DESC,CityName";
        } else {
            // Matches the text anywhere in CityAlias: "del" becomes CityAlias like '%del%'.
            // sqlEscapeString quotes the text and doubles single quotes, but % and _ typed by the
            // user still act as LIKE wildcards.
            query = "SELECT * FROM CITIES WHERE CityAlias like " +
                    DatabaseUtils.sqlEscapeString("%" + query + "%") + " AND IS_LIVE='1' ORDER BY IsFavorite DESC,CityName";
        }
        Cursor mCursor = sqliteDatabase.rawQuery(query, null);
		if (mCursor != null) {
			if (mCursor.moveToFirst() && mCursor.getCount() > 0) {
				row = mCursor;
			} else {
				mCursor.close();
			}
		}
		return row;
	}
	
	/**
	 * Same contract as the cities cursor: an open cursor on its first row, or null when the table
	 * is empty.
	 */
	public Cursor getMovieListCursor() {
        Cursor row = null;
        Cursor mCursor = sqliteDatabase.rawQuery("SELECT * FROM MOVIE_LIST", null);
        if (mCursor != null) {
            if (mCursor.moveToFirst() && mCursor.getCount() > 0) {
                row = mCursor;
            } else {
                mCursor.close();
            }
        }

        return row;
    }
	
	public Cursor getMovieListCursor(String query) {
		Cursor row = null;
		// The query string runs exactly as given, so the caller builds and escapes it.
		Cursor mCursor = sqliteDatabase.rawQuery(query, null);
		Log.v("robin", "Cursor returned : "+mCursor+" count: "+mCursor.getCount());
		if (mCursor != null) {
			if (mCursor.moveToFirst() && mCursor.getCount() > 0) {
				row = mCursor;
			} else {
				mCursor.close();
			}
		}
		return row;
	}


    public void clearRecentList() {
        deleteTable("RECENT");
    }

    public void clearMovieList(int which) {
        deleteTable("MOVIE_LIST");
    }
	
	public void insertIntoRecent(Suggestion suggestion) {
		
		ContentValues values = new ContentValues();
		// _id and Timestamp are left to column defaults. An existing row with the same ENTITY_ID
		// or SUGGESTION text is replaced rather than duplicated.
		values.put("ID", suggestion.getBb_id());
		values.put("ENTITY_ID", suggestion.getEntity_id());
		// trim() runs outside insertContentValue's try block, so a null suggestion or data type
		// throws to the caller.
		values.put("SUGGESTION", suggestion.getSuggestion().trim());
        values.put("DATA_TYPE", suggestion.getDataType().trim());
		values.put("SCORE", suggestion.getScore());
		
		insertContentValue("RECENT", values);
	}


	public void deleteFromRecent(String whereClause) {
		deleteItem("RECENT", whereClause);
	}

	public void insertIntoMovie(String movie_type, String movie_id, String movie_name, String release_date,
			String genre, String all_genre, String all_language, String parental_guidance, String avgUserRating,
			String image_url, String image_url_portrait, String all_cast, String movieModel, int IS_MICROSITE, String ORIGINAL_LANG) {
		ContentValues values = new ContentValues();
		values.put("MOVIE_TYPE", movie_type);
        values.put("MOVIE_ID", movie_id);
        values.put("MOVIE_NAME", movie_name);		
		values.put("RELEASE_DATE", DateUtils.convertDate(release_date));	
		values.put("GENRE", genre);
		values.put("ALL_GENRE",all_genre);
		values.put("ALL_LANGUAGE",all_language);		
		values.put("PARENTAL_GUIDANCE",parental_guidance);
		values.put("AVERAGE_RATING", avgUserRating );
        values.put("IMAGE_URL", image_url);
		values.put("IMAGE_PORTRAIT", image_url_portrait);
        values.put("ALL_CAST", all_cast);
        values.put("MOVIE_MODEL", movieModel);
        values.put("IS_MICROSITE", IS_MICROSITE);
        values.put("ORIGINAL_LANGUAGE", ORIGINAL_LANG);
		// MOVIE_ID is UNIQUE with no conflict clause, so inserting an existing id fails and the
		// stored row is kept.
		insertContentValue("MOVIE_LIST", values);
	}

    public void insertIntoCities(CityData cityData) {
        ContentValues values = new ContentValues();
        values.put("CityId", cityData.getCity_id());
        // The name is trimmed and passed through toCamelCase, so "new_delhi" is stored as
        // "NewDelhi". Since CityId and CityName both replace on conflict, a matching id or name
        // overwrites the older row.
        values.put("CityName", toCamelCase(cityData.getCity_name().trim()));
        values.put("IsFavorite", (cityData.getIs_favourite()));
        values.put("CityAlias", cityData.getCity_alias());
        values.put("CITY_LAT", cityData.getLat());
        values.put("CITY_LNG", cityData.getLng());
        values.put("IS_LIVE", (cityData.getIs_live()));
        values.put("STATUS", cityData.isStatus());
        insertContentValue("CITIES", values);
    }


    /**
     * Returns the cursor unpositioned, and the caller owns and must close it.
     */
    public Cursor rawQuery(String query) {
        return sqliteDatabase.rawQuery(query, null);
    }


	/**
	 * The argument order differs from the private overload. This version takes no lock and lets
	 * exceptions propagate.
	 */
	public void updateContentValue(ContentValues values, String table_name, String where) {
		sqliteDatabase.update(table_name, values, where, null);
	}

    /**
     * Copies the database file, under the same name, to the root of external storage. It does so
     * only when that directory is writable and the file exists, and any exception is printed and
     * swallowed.
     */
    public void writeDBtoSDcard() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = context.getDatabasePath("blockbuster.sqlite");

            Log.e("morgan","path:"+data);
            if (sd.canWrite()) {
                File currentDB = new File(data.getAbsolutePath());
                File backupDB = new File(sd, "blockbuster.sqlite");
                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it takes the application context from the push library rather than this adapter.
     * It overwrites backup.db in the public Downloads folder, and IOExceptions from the copy are
     * logged rather than propagated.
     */
    public static void copyAppDbToDownloadFolder() throws IOException {
        try {
            File backupDB = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "backup.db");
            File currentDB = UAirship.getApplicationContext().getDatabasePath("blockbuster.sqlite");
            if (currentDB.exists()) {
                FileInputStream fis = new FileInputStream(currentDB);
                FileOutputStream fos = new FileOutputStream(backupDB);
                fos.getChannel().transferFrom(fis.getChannel(), 0, fis.getChannel().size());
                fis.close();
                fos.close();
                Log.i("Database successfully", " copied to download folder");

            } else {
                Log.i("Copying Database", " fail, database not found");
            }
        } catch (IOException e) {
            Log.d("Copying Database", "fail, reason:", e);
        }
    }

	public String getTimestamp(String apiName) {
		// String.valueOf turns a null name into the text "null" before escaping.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM API_TIMESTAMP WHERE APIName="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(apiName)), null);
		String result = null;
		if (cursor != null) {
			if (cursor.moveToFirst() &&
					cursor.getCount() > 0 && !cursor.isAfterLast()) {
				// API_TIMESTAMP columns are _id at 0, APIName at 1 and TimeStamp at 2. APIName is
				// UNIQUE, so at most one row matches.
				result = cursor.getString(2);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Upserts one row per API name: it inserts when getTimestamp finds none and otherwise updates.
	 * UpdatedOn records the write time as epoch milliseconds in a string.
	 */
	public void setTimestamp(String apiName, String timestamp) {
		ContentValues cv = new ContentValues();
		cv.put("APIName", apiName);
		cv.put("TimeStamp", timestamp);
		String currentTime = String.valueOf(System.currentTimeMillis());
		cv.put("UpdatedOn", currentTime);
		if (getTimestamp(apiName) == null) {
			insertContentValue("API_TIMESTAMP", cv);
		} else {
			updateContentValue("API_TIMESTAMP", cv, "APIName=" + DatabaseUtils.sqlEscapeString(String.valueOf(apiName)));
		}
	}
}
