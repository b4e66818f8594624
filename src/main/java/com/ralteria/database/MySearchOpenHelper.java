/*
 * Stores favourites, city names, categories and per-city location tables in one local SQLite
 * database managed through SQLiteOpenHelper. Each favourite row carries two integer flags,
 * favorite_sync and isDelete, which separate pending local additions and removals from rows
 * already synced, and the favourite getters filter on those flags. Each city in CityNames has a
 * location table named after it plus "_Table". createCitySubTable creates that table only for
 * listed cities and fills it once, and the location lookups then read from it. Most methods open
 * the database and close it before returning, so no open handle is carried between calls.
 */
package com.ralteria.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.ralteria.CityData;
import com.ralteria.CityNames;
import com.ralteria.LocationInfo;
import com.ralteria.SearchCategory;
import com.ralteria.SearchInfo;
import com.ralteria.util.AppSettings;

import java.util.ArrayList;

public class MySearchOpenHelper extends SQLiteOpenHelper {


	/**
	 * Log tag passed to AppSettings.printLogs by every logging call in this class.
	 */
	private final String TAG = "MySearchOpenHelper";

	/**
	 * Schema version handed to SQLiteOpenHelper. Raising it makes the framework call onUpgrade on
	 * existing installs, where newVersion is compared against 3.
	 */
	private static final int DATABASE_VERSION = 3;


	private static final String DATABASE_NAME = "contactsManager";


	private static final String TABLE_FAVOURITES = "Favourites";
 
 
	/**
	 * Fixed location table created in onCreate with the same columns as the per-city tables. In
	 * this class only deleteFromTable touches it.
	 */
	private static final String TABLE_CITY = "CityData";
	/**
	 * Suffix appended to a city name to form its table name, so "Pune" gives "Pune_Table".
	 * addToCityListTable, createCitySubTable, isTableExists and the location readers all derive
	 * the name this way, so they must stay in step.
	 */
	private static final String TABLE_TAG = "_Table";
	private static final String TABLE_CITY_NAME_LIST = "CityNames";
	private static final String TABLE_CATEGORY = "CategoryData";

	// Favourites Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_FIRM_ID = "firm_id";
	private static final String KEY_LOCATION = "location";
	private static final String KEY_AVG_RATING  = "avg_rating";
	private static final String KEY_FIRM = "firm";
	private static final String KEY_MOB_NO = "mobile_no";
	private static final String KEY_LAND_NO = "landline_no";
	private static final String KEY_BUSINESS = "business";
	private static final String KEY_SERVICES = "services";
	private static final String KEY_CITY = "city";
	/**
	 * Soft-delete flag on favourites: 1 marks a row removed locally but still kept in the table, 0
	 * a live row. Readers filter on it rather than relying on the row being gone.
	 */
	private static final String KEY_FAVORITE_DELETED = "isDelete";
	/**
	 * 0 for a favourite added locally and not yet synced, 1 once synced. It is combined with the
	 * delete flag in getAllFavourites and getSyncDeletedFavourites.
	 */
	private static final String KEY_FAVORITE_SYNC = "favorite_sync";
	private static final String KEY_LAT = "lat";
	private static final String KEY_LONG = "long";

	// City names table columns name

	private static final String KEY_CITY_ID = "city_id";
	private static final String KEY_CITY_NAME = "city_name";
	private static final String KEY_CITY_TABLE_NAME = "city_table_name";

	//category table columns name
	private static final String KEY_CATEGORY_ID = "category_id";
	private static final String KEY_CATEGORY = "category";
	/**
	 * Text flag per category, filled from the category's delete flag. getAllCategories lists only
	 * rows whose value contains the character 0.
	 */
	private static final String KEY_CATEGORY_PRESENT = "category_present";




	/**
	 * Passes a null CursorFactory, so default cursors are used. The database file is opened, and
	 * created through onCreate if absent, on the first getWritableDatabase or getReadableDatabase
	 * call, not here.
	 */
	public MySearchOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * Wraps a name in double quotes and doubles any embedded quote, so a city-derived table name
	 * with spaces or quotes is read by SQLite as one identifier. For example, New Delhi_Table
	 * becomes "New Delhi_Table", and Ab"c becomes "Ab""c".
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// firm_id is the primary key, and the extra UNIQUE on it is what CONFLICT_REPLACE and
		// plain insert react to in addToFavourites. The id column is a plain INTEGER here, not a
		// key. lat and long are DOUBLE in this table but TEXT in the location tables.
		String CREATE_FAVORITE_TABLE = "CREATE TABLE " + TABLE_FAVOURITES + "("
				+ KEY_ID + " INTEGER,"+ KEY_FIRM_ID + " TEXT PRIMARY KEY,"+ KEY_LOCATION + " TEXT,"+KEY_AVG_RATING + " TEXT,"+ KEY_FIRM
				+ " TEXT,"+ KEY_MOB_NO + " TEXT,"+ KEY_LAND_NO + " TEXT,"+ KEY_BUSINESS
				+ " TEXT,"+KEY_SERVICES + " TEXT,"
				+ KEY_FAVORITE_DELETED + " INTEGER,"+KEY_FAVORITE_SYNC + " INTEGER,"+KEY_CITY
				+" TEXT,"+KEY_LAT+" DOUBLE,"+KEY_LONG+" DOUBLE"+", UNIQUE ("+KEY_FIRM_ID+"))";

		String CREATE_CITY_LOCATION_TABLE = "CREATE TABLE " + TABLE_CITY
				+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_LOCATION
				+ " TEXT," 
				+ KEY_LAT + " TEXT,"+ KEY_LONG + " TEXT" + ")";

		// The id column is an INTEGER PRIMARY KEY and therefore the rowid. addToCategory leaves it
		// unbound, so SQLite assigns it, while UNIQUE(category_id) decides which row INSERT OR
		// REPLACE replaces.
		String CREATE_CATEGORY_TABLE = "CREATE TABLE " + TABLE_CATEGORY + "("
				+ KEY_ID + " INTEGER PRIMARY KEY,"+ KEY_CATEGORY_ID+ " TEXT,"+ KEY_CATEGORY + " TEXT,"+KEY_CATEGORY_PRESENT+" TEXT"+", UNIQUE ("+KEY_CATEGORY_ID+"))";

		// Same key layout as the category table: the rowid is auto-assigned and UNIQUE(city_id)
		// drives replacement. city_table_name holds the derived per-city table name.
		String CREATE_CITY_NAME_TABLE = "CREATE TABLE " + TABLE_CITY_NAME_LIST
				+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CITY_ID
				+ " TEXT," + KEY_CITY_NAME	+ " TEXT," + KEY_CITY_TABLE_NAME + " TEXT"+", UNIQUE ("+KEY_CITY_ID+"))";



		// The four tables have no references between them, so the creation order carries no
		// dependency.
		db.execSQL(CREATE_CATEGORY_TABLE);
		db.execSQL(CREATE_FAVORITE_TABLE);
		db.execSQL(CREATE_CITY_LOCATION_TABLE);
		db.execSQL(CREATE_CITY_NAME_TABLE);


	}


	/**
	 * Runs when the stored version is lower than DATABASE_VERSION. Because that constant is 3, the
	 * first branch handles every upgrade from 1 or 2.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AppSettings.printLogs(TAG, "oldVersion === "+oldVersion);
		AppSettings.printLogs(TAG, "newVersion === "+newVersion);
		// Drops the four fixed tables, losing all their rows including unsynced favourites, then
		// rebuilds them through onCreate. Per-city "_Table" tables are not dropped and survive the
		// upgrade.
		if(newVersion <=3){
			AppSettings.printLogs(TAG, "on upgrade inside if ");
			// Drop older table if existed
			db.execSQL("DROP TABLE IF EXISTS '" + TABLE_FAVOURITES+"'");
 
			db.execSQL("DROP TABLE IF EXISTS '" + TABLE_CITY+"'");
			db.execSQL("DROP TABLE IF EXISTS '" + TABLE_CATEGORY+"'");
			db.execSQL("DROP TABLE IF EXISTS '" + TABLE_CITY_NAME_LIST+"'");
			// Create tables again
			onCreate(db);
		}else{
			AppSettings.printLogs(TAG, "on upgrade else");
		}
	}

	// Adding favourites marked as already synced, replacing existing rows
	public void addToFavourites(ArrayList<SearchInfo> searchInfoList) {

		// Stores a batch of favourites received as already synced. Each row is written with its
		// own insert and no enclosing transaction, so a failure partway leaves the earlier rows
		// stored. An empty list just opens and closes the database.
		SQLiteDatabase db = this.getWritableDatabase();


		for (int i = 0; i < searchInfoList.size(); i++) {
			ContentValues values = new ContentValues();

			values.put(KEY_LOCATION, searchInfoList.get(i).getSearchInfoLocationId());
			values.put(KEY_FIRM, searchInfoList.get(i).getSearchInfoFirmName());
			values.put(KEY_MOB_NO,searchInfoList.get(i).getSearchInfoMobileNumber());
			values.put(KEY_LAND_NO,searchInfoList.get(i).getSearchInfoLandlineNumber());
			values.put(KEY_BUSINESS,searchInfoList.get(i).getSearchInfoCategory());
			values.put(KEY_SERVICES,searchInfoList.get(i).getSearchInfoPaidListing());
			values.put(KEY_LAT,searchInfoList.get(i).getSearchInfoLatitude());
			values.put(KEY_LONG,searchInfoList.get(i).getSearchInfoLongitude());
			values.put(KEY_FIRM_ID,searchInfoList.get(i).getSearchInfoId());
			values.put(KEY_AVG_RATING,searchInfoList.get(i).getSearchInfoAvgRating());
			values.put(KEY_CITY,searchInfoList.get(i).getSearchInfoCity());
			// Sync 1 and delete 0 mark these rows as matching the synced state, so they appear in
			// getAllFavourites(false) but not in the pending lists.
			values.put(KEY_FAVORITE_SYNC, 1);
			values.put(KEY_FAVORITE_DELETED, 0);

			// On a firm_id clash the old row is deleted and this one inserted. A favourite
			// soft-deleted locally is therefore revived here with isDelete reset to 0.
			long rowId = db.insertWithOnConflict(TABLE_FAVOURITES, null, values,SQLiteDatabase.CONFLICT_REPLACE);

			AppSettings.printLogs(TAG, "rowId  == " + rowId);
		}

		db.close(); // Closing database connection
	}
	// Adding a single favourite not yet synced
	public long addToFavourites(SearchInfo searchInfo) {

		// Stores one favourite created locally, flagged as unsynced so getAllFavourites(true) will
		// return it. Returns the new row id, or -1 when the insert fails.
		SQLiteDatabase db = this.getWritableDatabase();


 			ContentValues values = new ContentValues();

			values.put(KEY_LOCATION, searchInfo.getSearchInfoLocationId());
			values.put(KEY_FIRM, searchInfo.getSearchInfoFirmName());
			values.put(KEY_MOB_NO,searchInfo.getSearchInfoMobileNumber());
			values.put(KEY_LAND_NO,searchInfo.getSearchInfoLandlineNumber());
			values.put(KEY_BUSINESS,searchInfo.getSearchInfoCategory());
			values.put(KEY_SERVICES,searchInfo.getSearchInfoPaidListing());
			values.put(KEY_LAT,searchInfo.getSearchInfoLatitude());
			values.put(KEY_LONG,searchInfo.getSearchInfoLongitude());
			values.put(KEY_FIRM_ID,searchInfo.getSearchInfoId());
			values.put(KEY_AVG_RATING,searchInfo.getSearchInfoAvgRating());
			values.put(KEY_CITY,searchInfo.getSearchInfoCity());
			values.put(KEY_FAVORITE_SYNC, 0);
			values.put(KEY_FAVORITE_DELETED, 0);

			// Unlike the batch version this uses a plain insert. If firm_id already exists,
			// SQLiteDatabase.insert logs the constraint error and returns -1, and the existing row
			// is left unchanged.
			long rowId = db.insert(TABLE_FAVOURITES, null, values);

		db.close(); // Closing database connection
		return rowId;
	}
	/**
	 * Reports whether a favourite with this firm id is stored and not soft-deleted. Any exception
	 * is printed and the method answers false.
	 */
	public boolean searchInfoPresentInDb(String searchInfoId){ 
		SQLiteDatabase db = this.getWritableDatabase(); 
		boolean isPresent = false;
		try{
			Cursor c = 
					db.query(TABLE_FAVOURITES, null, " " + KEY_FIRM_ID
					+ "=?", new String[] { String.valueOf(searchInfoId) }, null, null, null); 

			if (c == null){ 
				return isPresent;
			}
			// The getCount check below guards the column reads. With no matching row the cursor is
			// not on a row, and the method keeps false.
			c.moveToFirst();
			if (c != null){ 
				if(c.getCount()>0){ 
					String temp = c.getString(c.getColumnIndex(KEY_FIRM_ID));
					int val = c.getInt(c.getColumnIndex(KEY_FAVORITE_DELETED));
					AppSettings.printLogs(TAG, "temp == "+temp);
					AppSettings.printLogs(TAG, "val == "+val);
					// A row counts only when its firm_id is non-empty. isDelete equal to 1 then
					// overrides that to false, so a soft-deleted favourite reads as absent.
					if(temp!=null&&!temp.equalsIgnoreCase("")){
						isPresent = true;
					}
					// value 1 for removed item
					if(val==1){
						isPresent = false;
					}

				}
				}
				c.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			db.close(); 

			return isPresent;
		}

	/**
	 * Inserts locations into the named table, which must already exist. createCitySubTable passes
	 * the derived city table name. Each insert's row id, or -1 on failure, is only logged, so
	 * failures do not stop the loop.
	 */
	public void addToCityTable(ArrayList<LocationInfo> locationInfolist,String tableName) {

		SQLiteDatabase db = this.getWritableDatabase(); 

		for (int i = 0; i < locationInfolist.size(); i++) {
			ContentValues values = new ContentValues();

			values.put(KEY_LOCATION, locationInfolist.get(i).getLocationInfoAddress());
			values.put(KEY_LAT, locationInfolist.get(i).getLocationInfolatitude());
			values.put(KEY_LONG, locationInfolist.get(i).getLocationInfolongitude());


			long rowId = db.insert(quoteIdentifier(tableName), null, values);

			AppSettings.printLogs(TAG, "rowId === " + rowId);
		}

		db.close(); // Closing database connection
	}
	/**
	 * Returns true when CityNames has a row whose city_id equals the given city's id and that
	 * stored id is non-empty.
	 */
	public boolean checkCityInListTable(CityNames cityNames){
		SQLiteDatabase db = this.getWritableDatabase(); 
		String cityId = cityNames.getmCityId();
		boolean isCityListed = false;
		try{
			Cursor c = 
					db.query(TABLE_CITY_NAME_LIST, null, " " + KEY_CITY_ID
					+ "=?", new String[] { String.valueOf(cityId) }, null, null, null); 

			if (c == null){ 
				return isCityListed;
			}
			c.moveToFirst();
			if (c != null){ 
				if(c.getCount()>0){ 
					String temp = c.getString(c.getColumnIndex(KEY_CITY_ID));				

					AppSettings.printLogs(TAG, "temp == "+temp);

					if(temp!=null&&!temp.equalsIgnoreCase("")){
						isCityListed = true;
					}
				}
				}
				c.close();
			}catch(Exception e){
				// On any query or read error the database is closed here and the method returns
				// false, as if the city were not listed.
				db.close();

				e.printStackTrace();
				return isCityListed;
			}
			db.close(); 




			return isCityListed;
	}

	// Adding to city names table
	public void addToCityListTable(ArrayList<CityNames> cityNameslist) {

		// Writes all city names through one compiled INSERT OR REPLACE inside a single
		// transaction. This batches the writes instead of committing row by row, and the elapsed
		// time is logged.
		SQLiteDatabase db = this.getWritableDatabase(); 
		long startTime = System.currentTimeMillis();
		String sql = "INSERT OR REPLACE INTO "+TABLE_CITY_NAME_LIST+" VALUES (?,?,?,?);";
		SQLiteStatement statement = db.compileStatement(sql);
		db.beginTransaction();
		for (int i = 0; i < cityNameslist.size(); i++) {
			// clearBindings leaves parameter 1, the id, as NULL, so SQLite assigns a fresh rowid.
			// A city_id already present replaces its old row, which then gets a new id.
			statement.clearBindings();
			statement.bindString(2, cityNameslist.get(i).getmCityId());

			statement.bindString(3, cityNameslist.get(i).getmCityName());
			// Stores the table name derived from the city name, not from the id, so two cities
			// with the same name share one location table.
			String tableName = cityNameslist.get(i).getmCityName()+ TABLE_TAG;

			statement.bindString(4, tableName);
			statement.execute();
		}
		// Marking success before endTransaction is what commits the inserts. Without it
		// endTransaction rolls all of them back.
		db.setTransactionSuccessful();
		db.endTransaction();
		long diff = System.currentTimeMillis() - startTime;
		AppSettings.printLogs(TAG, "time required to insert city names == "+diff+"ms");
		db.close(); // Closing database connection
	}

	// GET CITY NAMES FROM DATABASE
	public ArrayList<String> getCityNames(){
		// Returns the city_name of every CityNames row, in whatever order SQLite returns them,
		// since there is no ORDER BY. An empty table gives an empty list, not null.
		ArrayList<String> cityNameList = new ArrayList<String>();


		String selectQuery = "SELECT  * FROM "
				+ TABLE_CITY_NAME_LIST;
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null && cursor.moveToFirst()) {
			do {
				cityNameList.add(cursor.getString(cursor.getColumnIndex(KEY_CITY_NAME)));
			} while (cursor.moveToNext());

			cursor.close();
		}
		db.close();
		if(cityNameList!=null){
			AppSettings.printLogs(TAG, "cityNameList  size " + cityNameList.size());
		
		}

		return cityNameList;
	}
	/**
	 * Same scan as getCityNames, but each row becomes a CityData carrying both id and name.
	 */
	public ArrayList<CityData> getCityNamesList(){
		ArrayList<CityData> cityNameList = new ArrayList<CityData>();


		String selectQuery = "SELECT  * FROM "
				+ TABLE_CITY_NAME_LIST;
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null && cursor.moveToFirst()) {
			do {
				CityData cityData = new CityData();
				cityData.setCityId(cursor.getString(cursor.getColumnIndex(KEY_CITY_ID)));
				cityData.setCityName(cursor.getString(cursor.getColumnIndex(KEY_CITY_NAME)));

				cityNameList.add(cityData);
			} while (cursor.moveToNext());

			cursor.close();
		}
		db.close();
		if(cityNameList!=null){
			AppSettings.printLogs(TAG, "cityNameList  size " + cityNameList.size());
		
		}

		return cityNameList;
	}
	/**
	 * Creates the location table for a city, but only when the city name appears in CityNames, and
	 * seeds it with the given locations if it is still empty. Repeated calls with the same city
	 * add nothing once the table has rows.
	 */
	public void createCitySubTable(String cityName,ArrayList<LocationInfo> locationInfolist){
		SQLiteDatabase sqldb = this.getWritableDatabase(); 
		boolean isRecord = false;
		String SELECT_TABLE_NAMES = "SELECT * FROM "+TABLE_CITY_NAME_LIST+" WHERE "+KEY_CITY_NAME+" =? ";
		Cursor cursor = sqldb.rawQuery(SELECT_TABLE_NAMES, new String[]{cityName}); 
		// A matching name in CityNames is the precondition for creating the table. Otherwise only
		// a log line is written.
		if (cursor.getCount() > 0)
		{
			isRecord = true;
		}
		cursor.close();


		String cityTableName = cityName+TABLE_TAG;
		AppSettings.printLogs(TAG, "record "+cityName+" not found in city Table isRecord == "+isRecord+
				"cityTableName == "+cityTableName);
		if(isRecord){
			// IF NOT EXISTS makes the call harmless when the table is already there, so the row
			// count below decides whether seeding happens.
			String CREATE_CITY_LOCATION_TABLE = "CREATE TABLE IF NOT EXISTS " + quoteIdentifier(cityTableName)
					+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_LOCATION
					+ " TEXT," + KEY_LAT + " TEXT,"+ KEY_LONG + " TEXT" + ")";
			sqldb.execSQL(CREATE_CITY_LOCATION_TABLE);
			/* CHECK COUNT*/
			int  totalCount = 0 ;
			String selectCountQuery = "SELECT *"+"FROM "+quoteIdentifier(cityTableName);
			Cursor cur = sqldb.rawQuery(selectCountQuery, null);
			if(cur !=null){
				cur.moveToFirst();
			}
			// Every pass stores the same cursor count, so totalCount ends as the number of rows,
			// for example 12 for a 12-row table, or stays 0 when the table is empty.
			if (cur.moveToFirst()) {
				do {
					totalCount = cur.getCount();
					
				} while (cur.moveToNext());
			}
			cur.close();
			// The handle is closed before addToCityTable, which opens the database again itself.
			sqldb.close();
			AppSettings.printLogs(TAG, "totalCount present in table == "+totalCount);
			
			if(locationInfolist!=null&&locationInfolist.size()>0){

				// Seeds only an empty table. A non-empty table keeps its rows even if the new list
				// differs, and a null or empty list inserts nothing.
				if(totalCount<=0){
					addToCityTable(locationInfolist,cityTableName);
				}
			}
			/* CHECK COUNT ENDS */
		}else{
			AppSettings.printLogs(TAG, "record "+cityName+" not found in city Table ");

			sqldb.close(); 
		}
	}

	// Adding to category table
	public void addToCategory(ArrayList<SearchCategory> categoryInfolist) {

		// Writes all categories through one compiled INSERT OR REPLACE inside a single transaction
		// and logs the elapsed time.
		SQLiteDatabase db = this.getWritableDatabase(); 
		long startTime = System.currentTimeMillis();

		String sql = "INSERT OR REPLACE INTO "+TABLE_CATEGORY+" VALUES (?,?,?,?);";

		SQLiteStatement statement = db.compileStatement(sql);

		db.beginTransaction();

		for (int i = 0; i < categoryInfolist.size(); i++) {
			statement.clearBindings();
			// Parameter 1 stays NULL, so SQLite assigns the id, and a repeated category_id
			// replaces the old row. bindString rejects a null value, so each bound field must be
			// non-null.
			statement.bindString(2, categoryInfolist.get(i).getSearchCategoryId());
			statement.bindString(3, categoryInfolist.get(i).getSearchCategoryName());
			// The category's delete flag is stored in category_present, which getAllCategories
			// then filters on.
			statement.bindString(4, categoryInfolist.get(i).getSearchDeleteFlag()); 
			statement.execute();


		}
		db.setTransactionSuccessful();
		db.endTransaction();
		// The compiled statement is released only after the transaction has ended.
		statement.close();
		long diff = System.currentTimeMillis() - startTime;
		AppSettings.printLogs(TAG, "time required to insert categoryInfolist == "+diff+"ms");
		db.close(); // Closing database connection

	}
	// Deleting category from category table
	public void deleteCategoryFromTable(SearchCategory searchCategory) {
		// Removes the category row with this id outright. The logged count is 0 when no such id is
		// stored.
		SQLiteDatabase db = this.getWritableDatabase();

		int val = db.delete(TABLE_CATEGORY, KEY_CATEGORY_ID + " = ?",
				new String[] { String.valueOf(searchCategory.getSearchCategoryId()) });
		AppSettings.printLogs(TAG, "deletd val == "+val);
		db.close(); // Closing database connection

	}
	// Delete all rows from location table
	public void deleteFromTable() {
		// Clears the fixed CityData table only. Per-city "_Table" tables keep their rows.
		SQLiteDatabase db = this.getWritableDatabase();

		String deleteQuery = "DELETE"+" FROM " + TABLE_CITY;
		db.execSQL(deleteQuery);

		db.close(); // Closing database connection

	}
	// Checks whether the location table of the city exists
	public boolean isTableExists(String cityName) {
		// Checks sqlite_master for a table named city name plus "_Table". The name is bound as a
		// parameter and stored there without quotes, so no quoting is needed.
		boolean isExist = false;
		SQLiteDatabase db = this.getReadableDatabase();
		String tableName = cityName  + TABLE_TAG;
		if (tableName == null || db == null || !db.isOpen()) {
			return isExist;
		}
		Cursor cursor = db.rawQuery(
				"SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
				new String[] { "table", tableName });
		if (cursor.moveToFirst()) {
			int count = cursor.getInt(0);
			cursor.close();
			if (count > 0) {
				isExist = true;
			}
		}
		return isExist;
	}

	/**
	 * Looks up one location in a city's table. Returns a LocationInfo whose address is the given
	 * id and whose lat/long come from the first matching row. Without a match, lat/long keep
	 * LocationInfo's defaults.
	 */
	public LocationInfo getLocationFromCityTable(String locationId,String cityName) {
		AppSettings.printLogs(TAG, "getLocationFromCityTable == ");
		SQLiteDatabase db = this.getReadableDatabase();
		
		String tableName = cityName+TABLE_TAG;
		// LIKE with a parameter and no added wildcards matches the whole text case-insensitively
		// for ASCII letters. Any % or _ inside locationId still act as wildcards.
		String selectQuery = "SELECT  * FROM " +  quoteIdentifier(tableName)+" WHERE location LIKE ?";

		AppSettings.printLogs(TAG, "selectQuery == " + selectQuery);
		 
		LocationInfo locationInfo = new LocationInfo();
		try{
			Cursor c = db.rawQuery(selectQuery, new String[] { locationId });
			if(c!=null){ 
				c.moveToFirst();
				locationInfo.setLocationInfoAddress(locationId);
				if(c.getCount()>0){ 
					locationInfo.setLocationInfolatitude(c.getString(c.getColumnIndex(KEY_LAT)));
					locationInfo.setLocationInfolongitude(c.getString(c.getColumnIndex(KEY_LONG)));
				} 
				c.close();
			}else{ 
				AppSettings.printLogs(TAG, "cursor null ");
			}
			db.close(); // Closing database connection
			AppSettings.printLogs(TAG, "locationInfo  == "+locationInfo + "location info lat long == "+locationInfo.getLocationInfolatitude()+locationInfo.getLocationInfolongitude());
		}catch(SQLiteException s){
			s.printStackTrace();
		}
		return locationInfo;
	}
	/**
	 * Returns the names of categories whose category_present text contains the character "0". For
	 * example "0" is listed, while "1" is logged and skipped.
	 */
	public ArrayList<String> getAllCategories() {
		String temp = "";
		ArrayList<String> searchCategoryList = new ArrayList<String>();


		// Select All Query
		String selectQuery = "SELECT  * FROM "
				+ TABLE_CATEGORY;

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null && cursor.moveToFirst()) {
			do {

				temp = cursor.getString(cursor.getColumnIndex(KEY_CATEGORY_PRESENT));
				if(temp.contains("0")){
					searchCategoryList.add(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)));
				}else{
					AppSettings.printLogs(TAG, "temp == "+temp);
				}

			} while (cursor.moveToNext());

			cursor.close();
		}
		db.close(); // Closing database connection
		if(searchCategoryList!=null){
			AppSettings.printLogs(TAG, "category list size "+searchCategoryList.size());
		}

		return searchCategoryList;
	}

	// delete particular item from favourites 
	public void deleteFavourite(String searchInfoId) {
		// Hard delete by firm id. Unlike updateDeleteFavourite, no row is left behind to be picked
		// up by getSyncDeletedFavourites.
		SQLiteDatabase db = this.getWritableDatabase();

		int val = db.delete(TABLE_FAVOURITES, KEY_FIRM_ID + " = ?",
				new String[] { String.valueOf(searchInfoId) });
		AppSettings.printLogs(TAG, "deletd val == "+val);
		db.close(); // Closing database connection
	}
	// delete given items from favourites 
	public void deleteAllFavourite(ArrayList<SearchInfo> searchInfoList) {
		// Hard-deletes each listed favourite by firm id, one statement per item without a
		// transaction. Ids not stored simply delete 0 rows.
		SQLiteDatabase db = this.getWritableDatabase();
		for (int i = 0; i < searchInfoList.size(); i++) {
			int val = db.delete(TABLE_FAVOURITES, KEY_FIRM_ID + " = ?",
					new String[] { String.valueOf(searchInfoList.get(i).getSearchInfoId()) });
			AppSettings.printLogs(TAG, "deletd val == "+val);
		}
		db.close(); // Closing database connection
	}
	//Delete from favourites
	public void deleteFavourites() {
		// Removes every favourite row, including unsynced additions and soft deletes.
		SQLiteDatabase db = this.getWritableDatabase();

		String deleteQuery = "DELETE"+" FROM " + TABLE_FAVOURITES;
		db.execSQL(deleteQuery);

		db.close(); // Closing database connection

	}
	// updating particular item for is sync
	public void updateFavouriteSyncing(String searchInfoId) {
		// Marks one favourite as synced. The delete flag is left unchanged.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_FAVORITE_SYNC, 1);
		// updating row
		int val = db.update(TABLE_FAVOURITES, values, KEY_FIRM_ID + " = ?",
				new String[] { String.valueOf(searchInfoId) });
		AppSettings.printLogs(TAG, "updated val == "+val);
		db.close(); // Closing database connection
	}
	// updating given items for is sync
	public void updateFavouriteSyncing(ArrayList<SearchInfo> searchInfoList) {
		// Same as the single-id version for each list item, each update committing on its own.
		SQLiteDatabase db = this.getWritableDatabase();
		for (int i = 0; i < searchInfoList.size(); i++) {
			ContentValues values = new ContentValues();
			values.put(KEY_FAVORITE_SYNC, 1);
			// updating row
			int val = db.update(TABLE_FAVOURITES, values, KEY_FIRM_ID + " = ?",
					new String[] { String.valueOf(searchInfoList.get(i).getSearchInfoId()) });
			AppSettings.printLogs(TAG, "updated val == "+val);
		}
		db.close(); // Closing database connection

	}
	// updating particular item for deletion
	public void updateDeleteFavourite(String searchInfoId) {
		// Soft delete: sets isDelete to 1 and leaves the sync flag as it was. A row already synced
		// (sync 1) then shows in getSyncDeletedFavourites(true), while an unsynced one (sync 0)
		// shows in the false variant.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_FAVORITE_DELETED, 1);
		// updating row
		int val = db.update(TABLE_FAVOURITES, values, KEY_FIRM_ID + " = ?",
				new String[] { String.valueOf(searchInfoId) });
		AppSettings.printLogs(TAG, "updated val == "+val);
		db.close(); // Closing database connection

	}

	// Getting all favourites 
	public ArrayList<SearchInfo> getAllFavourites(boolean isSync) {
		// Builds a SearchInfo for every favourite row and keeps the rows selected by the two
		// flags. The selection is done in Java, not in SQL, so the whole table is read on each
		// call.
		ArrayList<SearchInfo> myFavouritesList = new ArrayList<SearchInfo>();
		SearchInfo searchInfo ;
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITES;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null && cursor.moveToFirst()) {
			do {
				searchInfo = new SearchInfo();
				searchInfo.setSearchInfoLocationId(cursor.getString(cursor.getColumnIndex(KEY_LOCATION)));
				searchInfo.setSearchInfoFirmName(cursor.getString(cursor.getColumnIndex(KEY_FIRM)));
				searchInfo.setSearchInfoMobileNumber(cursor.getString(cursor.getColumnIndex(KEY_MOB_NO)));
				searchInfo.setSearchInfoLandlineNumber(cursor.getString(cursor.getColumnIndex(KEY_LAND_NO)));
				searchInfo.setSearchInfoLatitude(cursor.getString(cursor.getColumnIndex(KEY_LAT)));
				searchInfo.setSearchInfoLongitude(cursor.getString(cursor.getColumnIndex(KEY_LONG)));
				searchInfo.setSearchInfoId(cursor.getString(cursor.getColumnIndex(KEY_FIRM_ID)));
				searchInfo.setSearchInfoAvgRating(cursor.getString(cursor.getColumnIndex(KEY_AVG_RATING)));
				searchInfo.setSearchInfoCity(cursor.getString(cursor.getColumnIndex(KEY_CITY)));
				searchInfo.setSearchInfoCategory(cursor.getString(cursor.getColumnIndex(KEY_BUSINESS)));
				searchInfo.setSearchInfoPaidListing(cursor.getString(cursor.getColumnIndex(KEY_SERVICES)));

				int val = cursor.getInt(cursor.getColumnIndex(KEY_FAVORITE_DELETED));
				int isSyncInt = cursor.getInt(cursor.getColumnIndex(KEY_FAVORITE_SYNC));
				// With isSync true only unsynced, undeleted rows are kept, i.e. pending additions.
				// With false every undeleted row is kept whatever its sync flag. For example, sync
				// 1 and delete 0 is returned only for false.
				if(isSync){
					if(isSyncInt==0){
						if(val==0){
							myFavouritesList.add(searchInfo);
						}
					}else{
						AppSettings.printLogs(TAG, "isSyncInt === "+isSyncInt);
					}
				}else{
					// Adding all non-deleted records to list
					if(val==0){
						myFavouritesList.add(searchInfo);
					}else{
						AppSettings.printLogs(TAG, "val === "+val);
					}
				}

			} while (cursor.moveToNext());

			cursor.close();
		}
		db.close(); // Closing database connection

		return myFavouritesList;

	}

	// Getting favourite items marked as deleted, filtered by sync state
	public ArrayList<SearchInfo> getSyncDeletedFavourites(boolean isSync) {
		// Returns soft-deleted favourites split by sync flag. It fills the same fields as
		// getAllFavourites except business and services.
		ArrayList<SearchInfo> myFavouritesList = new ArrayList<SearchInfo>();
		SearchInfo searchInfo ;
		// Select All Query
		String selectQuery = "SELECT  * FROM "
				+ TABLE_FAVOURITES;

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null && cursor.moveToFirst()) {
			do {
				searchInfo = new SearchInfo();
				searchInfo.setSearchInfoLocationId(cursor.getString(cursor.getColumnIndex(KEY_LOCATION)));
				searchInfo.setSearchInfoFirmName(cursor.getString(cursor.getColumnIndex(KEY_FIRM)));
				searchInfo.setSearchInfoMobileNumber(cursor.getString(cursor.getColumnIndex(KEY_MOB_NO)));
				searchInfo.setSearchInfoLandlineNumber(cursor.getString(cursor.getColumnIndex(KEY_LAND_NO)));
				searchInfo.setSearchInfoLatitude(cursor.getString(cursor.getColumnIndex(KEY_LAT)));
				searchInfo.setSearchInfoLongitude(cursor.getString(cursor.getColumnIndex(KEY_LONG)));
				searchInfo.setSearchInfoId(cursor.getString(cursor.getColumnIndex(KEY_FIRM_ID)));
				searchInfo.setSearchInfoAvgRating(cursor.getString(cursor.getColumnIndex(KEY_AVG_RATING)));
				searchInfo.setSearchInfoCity(cursor.getString(cursor.getColumnIndex(KEY_CITY)));

				int val = cursor.getInt(cursor.getColumnIndex(KEY_FAVORITE_DELETED));
				int isSyncInt = cursor.getInt(cursor.getColumnIndex(KEY_FAVORITE_SYNC));
				// true keeps rows with sync 1 and delete 1, while false keeps sync 0 and delete 1.
				// Undeleted rows are never returned by either variant.
				if(isSync){
					if(isSyncInt==1&&val==1){
						myFavouritesList.add(searchInfo);
					}else{
						AppSettings.printLogs(TAG, "val === "+val);
					}
				}else{
					// Adding unsynced deleted record to list
					if(isSyncInt==0&&val==1){
						myFavouritesList.add(searchInfo);
					}else{
						AppSettings.printLogs(TAG, "val === "+val);
					}
				}
			} while (cursor.moveToNext());

			cursor.close();
		}
		db.close(); // Closing database connection

		return myFavouritesList;

	}
	// Getting all locations from the city table
	public ArrayList<LocationInfo> getCurrentCityLocations(String cityName) {
		// Reads every row of the city's location table into LocationInfo objects, in whatever
		// order SQLite returns them.
		LocationInfo locationInfo ;
		String tableName = cityName+TABLE_TAG;
		ArrayList<LocationInfo> locationList = new ArrayList<LocationInfo>();
		try{
			String selectQuery = "SELECT  * FROM " +  quoteIdentifier(tableName);

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					locationInfo = new LocationInfo();
					locationInfo.setLocationInfoAddress(cursor.getString(cursor.getColumnIndex(KEY_LOCATION)));
					locationInfo.setLocationInfolatitude(cursor.getString(cursor.getColumnIndex(KEY_LAT)));
					locationInfo.setLocationInfolongitude(cursor.getString(cursor.getColumnIndex(KEY_LONG))); 							

					// Adding location to list
					locationList.add(locationInfo);
				} while (cursor.moveToNext());

				cursor.close();
			}         
			db.close(); // Closing database connection
			if(locationList!=null){
				AppSettings.printLogs(TAG, "locationList  size " + locationList.size());
			}
		}catch(SQLiteException s){
			// A missing table throws from rawQuery. The exception is printed and the empty list is
			// returned.
			s.printStackTrace();
		}
		return locationList;
	}

}
