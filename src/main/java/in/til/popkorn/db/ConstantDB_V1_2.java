package in.til.popkorn.db;

/**
 * Interface  - contains all the constants for the Local Database
 */
interface ConstantDB_V1_2 {
	
	/**
	 * Table and Database Name Constants
	 */
	String DATABASE_NAME = "blockbuster.sqlite";

	int DATABASE_VERSION_1_2 = 3;
	/**
	 * Version 3, above the previous interfaces' 2.
	 */
	int DATABASE_VERSION = DATABASE_VERSION_1_2 ;

	// Name of the db file to copy from assets
	String ASSETS_DATABASE_NAME = "blockbuster.sqlite";

	// Query to be appended to table Queries
	String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";

	String DROP_TABLE = "DROP TABLE IF EXISTS ";

	/**
	 * CITIES TABLE
	 */
	String CITIES_TABLE = "CITIES";

	/**
	 * Same as version 2. A row matching either CityId or CityName replaces the existing row, so
	 * one insert can remove two rows if it matches one row's CityId and another's CityName.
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

	/**
	 * This adds IMAGE_PORTRAIT and ALL_CAST between IMAGE_URL and MOVIE_MODEL. CREATE TABLE IF NOT
	 * EXISTS leaves an existing MOVIE_LIST as it is, so that table lacks them.
	 */
	String MOVIE_LISTING_TABLE_QUERY  = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, MOVIE_TYPE TEXT ,MOVIE_ID TEXT UNIQUE, MOVIE_NAME TEXT, GENRE TEXT,ALL_GENRE TEXT,ALL_LANGUAGE TEXT,PARENTAL_GUIDANCE TEXT, RELEASE_DATE TEXT, AVERAGE_RATING TEXT ,IMAGE_URL TEXT ,IMAGE_PORTRAIT TEXT,ALL_CAST TEXT,MOVIE_MODEL TEXT)";
	
	/**
	 * LOCALITIES_TABLE TABLE
	 */

	String LOCALITIES_TABLE  = "LOCALITIES";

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
