package in.til.popkorn.db;

/**
 * Interface  - contains all the constants for the Local Database
 */
interface ConstantDB_V1_02 {
	
	/**
	 * Table and Database Name Constants
	 */
	String DATABASE_NAME = "blockbuster.sqlite";

	int DATABASE_VERSION_1_02 = 2;
	/**
	 * Version 2, one above ConstantDB's 1.
	 */
	int DATABASE_VERSION = DATABASE_VERSION_1_02 ;

	// Name of the db file to copy from assets
	String ASSETS_DATABASE_NAME = "blockbuster.sqlite";

	// Query to be appended to table Queries
	String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";

	/**
	 * The trailing space lets a table name be appended directly.
	 */
	String DROP_TABLE = "DROP TABLE IF EXISTS ";

	/**
	 * CITIES TABLE
	 */
	String CITIES_TABLE = "CITIES";

	/**
	 * Unlike version 1, this adds CITY_LAT, CITY_LNG, STATUS and IS_LIVE, which is 1 when an
	 * insert omits it. CREATE_TABLE here uses IF NOT EXISTS, so an existing CITIES table keeps its
	 * old columns.
	 */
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

	String MOVIE_LISTING_TABLE_QUERY  = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, MOVIE_TYPE TEXT ,MOVIE_ID TEXT UNIQUE, MOVIE_NAME TEXT, GENRE TEXT,ALL_GENRE TEXT,ALL_LANGUAGE TEXT,PARENTAL_GUIDANCE TEXT, RELEASE_DATE TEXT, AVERAGE_RATING TEXT ,IMAGE_URL TEXT ,MOVIE_MODEL TEXT)";

	/**
	 * LOCALITIES_TABLE TABLE
	 */

	String LOCALITIES_TABLE  = "LOCALITIES";

	String LOCALITIES_TABLE_QUERY  = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, LocalityId INTEGER, LocalityName TEXT,Latitude VARCHAR DEFAULT NULL,Longitude VARCHAR DEFAULT NULL,CityId TEXT)";
	
	/*
	 * Recent table
	 */
	String RECENT_TABLE  = "RECENT";

	/**
	 * A conflict on ENTITY_ID or SUGGESTION deletes the old row, and the new row gets a fresh
	 * Timestamp.
	 */
	String RECENT_TABLE_QUERY  = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID TEXT,ENTITY_ID TEXT UNIQUE ON CONFLICT REPLACE,SUGGESTION TEXT UNIQUE ON CONFLICT REPLACE, DATA_TYPE TEXT,SCORE REAL,Timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";

	/*
	 * API_TIMESTAMP_Table table
	 */
	String API_TIMESTAMP_TABLE  = "API_TIMESTAMP";
	String API_TIMESTAMP_TABLE_QUERY = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, APIName TEXT UNIQUE, TimeStamp VARCHAR,UpdatedOn VARCHAR)";

}
