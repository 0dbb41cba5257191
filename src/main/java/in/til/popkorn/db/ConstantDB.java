/*
 * Defines the SQLite file name, the schema number and CREATE TABLE fragments for six tables; each
 * fragment starts with " (" so that CREATE_TABLE + a table name + its fragment forms one
 * statement, e.g. "CREATE TABLE CITIES (_id ...)".
 */
package in.til.popkorn.db;

interface ConstantDB {

    /**
     * Table and Database Name Constants
     */
    String DATABASE_NAME = "blockbuster.sqlite";

    int DATABASE_VERSION_1 = 1;

    /**
     * Reads the same value as DATABASE_VERSION_1, so code using this name gets 1.
     */
    int DATABASE_VERSION = DATABASE_VERSION_1;

    // Name of the db file to copy from assets
    String ASSETS_DATABASE_NAME = "blockbuster.sqlite";

    // Query to be appended to table Queries
    String CREATE_TABLE = "CREATE TABLE ";

    /**
     * CITIES TABLE
     */
    String CITIES_TABLE = "CITIES";

    /**
     * Both CityId and CityName replace on conflict: inserting a row that matches one existing row
     * on CityId and another on CityName deletes both before inserting, and the new row gets a
     * fresh _id.
     */
    String CITIES_TABLE_QUERY = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, CityId TEXT UNIQUE ON CONFLICT REPLACE, CityName TEXT UNIQUE ON CONFLICT REPLACE, IsFavorite TEXT, CityAlias TEXT)";

    /**
     * LANGUAGE TABLE
     */
    String LANGUAGE_TABLE = "LANGUAGE";

    String LANGUAGE_TABLE_QUERY = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, LanguageId TEXT UNIQUE, LanguageName TEXT)";

    /**
     * MOVIE_LIST TABLE
     */
    String MOVIE_LISTING_TABLE = "MOVIE_LIST";

    String MOVIE_LISTING_TABLE_QUERY = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, MOVIE_TYPE TEXT ,MOVIE_ID TEXT UNIQUE, MOVIE_NAME TEXT, GENRE TEXT,ALL_GENRE TEXT,ALL_LANGUAGE TEXT,PARENTAL_GUIDANCE TEXT, RELEASE_DATE TEXT, AVERAGE_RATING TEXT ,IMAGE_URL TEXT ,MOVIE_MODEL TEXT)";

    /**
     * LOCALITIES_TABLE TABLE
     */

    String LOCALITIES_TABLE = "LOCALITIES";

    String LOCALITIES_TABLE_QUERY = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, LocalityId INTEGER, LocalityName TEXT,Latitude VARCHAR DEFAULT NULL,Longitude VARCHAR DEFAULT NULL,CityId TEXT)";

    /*
     * Recent table
	 */
    String RECENT_TABLE = "RECENT";

    /**
     * Re-inserting an existing ENTITY_ID or SUGGESTION replaces the row, so a Timestamp left out
     * of the insert is reset to the current UTC time.
     */
    String RECENT_TABLE_QUERY = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID TEXT,ENTITY_ID TEXT UNIQUE ON CONFLICT REPLACE,SUGGESTION TEXT UNIQUE ON CONFLICT REPLACE, DATA_TYPE TEXT,SCORE REAL,Timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";

    /*
     * API_TIMESTAMP_Table table
	 */
    String API_TIMESTAMP_TABLE = "API_TIMESTAMP";

    String API_TIMESTAMP_TABLE_QUERY = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, APIName TEXT UNIQUE, TimeStamp VARCHAR,UpdatedOn VARCHAR)";

}
