/*
 * Holds the SQLite file name, schema number 5 and the table fragments, with MOVIE_LIST also
 * carrying an ORIGINAL_LANGUAGE column; statements are built by concatenation, with CREATE_TABLE
 * or ALTER_TABLE first, then the table name, then a fragment.
 */
package in.til.popkorn.db;

/**
 * Interface  - contains all the constants for the Local Database
 */
interface ConstantDB_V2_0 {
	
	/**
	 * Table and Database Name Constants
	 */
	String DATABASE_NAME = "blockbuster.sqlite";

	int DATABASE_VERSION_2_0 = 5;
	int DATABASE_VERSION = DATABASE_VERSION_2_0 ;

	// Name of the db file to copy from assets
	String ASSETS_DATABASE_NAME = "blockbuster.sqlite";

	// Query to be appended to table Queries
	String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";

	String DROP_TABLE = "DROP TABLE IF EXISTS ";

	String ALTER_TABLE = "ALTER TABLE ";

	String ADD_COLUMN = " ADD COLUMN";

	/**
	 * CITIES TABLE
	 */
	String CITIES_TABLE = "CITIES";

	String CITIES_TABLE_QUERY = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, CityId TEXT UNIQUE ON CONFLICT REPLACE, CityName TEXT UNIQUE ON CONFLICT REPLACE,CITY_LAT TEXT, CITY_LNG TEXT, IS_LIVE INTEGER DEFAULT 1,STATUS TEXT, IsFavorite TEXT, CityAlias TEXT)";

	/**
	 * LANGUAGE TABLE
	 */
	String LANGUAGE_TABLE = "LANGUAGE";

	String LANGUAGE_TABLE_QUERY = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, LanguageId TEXT UNIQUE, LanguageName TEXT)";
	
	/**
	 * MOVIE_LIST TABLE
	 */
	String MOVIE_LISTING_TABLE  = "MOVIE_LIST";

	/**
	 * ORIGINAL_LANGUAGE has no default, so rows present before it is added with ALTER TABLE read
	 * NULL there; MOVIE_ID is UNIQUE without a conflict clause, so a duplicate insert fails under
	 * SQLite's default ABORT unless the insert picks its own algorithm.
	 */
	String MOVIE_LISTING_TABLE_QUERY  = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, MOVIE_TYPE TEXT ,MOVIE_ID TEXT UNIQUE, MOVIE_NAME TEXT, GENRE TEXT,ALL_GENRE TEXT,ALL_LANGUAGE TEXT,PARENTAL_GUIDANCE TEXT, RELEASE_DATE TEXT, AVERAGE_RATING TEXT ,IMAGE_URL TEXT ,IMAGE_PORTRAIT TEXT,ALL_CAST TEXT,MOVIE_MODEL TEXT, IS_MICROSITE INTEGER DEFAULT 0, ORIGINAL_LANGUAGE TEXT)";
	/**
	 * LOCALITIES_TABLE TABLE
	 */

	String LOCALITIES_TABLE  = "LOCALITIES";

	/**
	 * LocalityId has no UNIQUE constraint, so the same locality can be stored more than once;
	 * CityId is plain text with no foreign key to CITIES.
	 */
	String LOCALITIES_TABLE_QUERY  = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, LocalityId INTEGER, LocalityName TEXT,Latitude VARCHAR DEFAULT NULL,Longitude VARCHAR DEFAULT NULL,CityId TEXT)";
	
	/*
	 * Recent table
	 */
	String RECENT_TABLE  = "RECENT";

	String RECENT_TABLE_QUERY  = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID TEXT,ENTITY_ID TEXT UNIQUE ON CONFLICT REPLACE,SUGGESTION TEXT UNIQUE ON CONFLICT REPLACE, DATA_TYPE TEXT,SCORE REAL,Timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";

	/*
	 * API_TIMESTAMP_Table table
	 */
	String API_TIMESTAMP_TABLE  = "API_TIMESTAMP";
	String API_TIMESTAMP_TABLE_QUERY = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, APIName TEXT UNIQUE, TimeStamp VARCHAR,UpdatedOn VARCHAR)";

}
