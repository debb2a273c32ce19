package com.project.safeyatra;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the bundled database that is copied from assets into the app's databases folder. Tables
 * are never created here; every query and insert goes through the db field, so openDataBase or
 * open must run before any of them.
 */
class DBHelper extends SQLiteOpenHelper{
	
	/* database name, table name and version constants */
	private static final String DATABASE_NAME = "safeyatradb.sqlite";
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_TABLE_STDTABLE = "stdtable";
	private static final String DATABASE_TABLE_TRIP_INFO = "trip_info";
	private static final String DATABASE_TABLE_FREQUENCY_TRIP_INFO = "frequency_trip_info";
	private static final boolean dist = true;
	SQLiteDatabase db;
	Context helperContext;
	
	/* KEY constants for TRIP_INFO table */
	public static final String KEY_TRIP_ID = "tripID";
	public static final String KEY_TRIP_SOURCE = "source";
	public static final String KEY_TRIP_DESTINATION = "destination";
	public static final String KEY_TRIP_SOURCELAT = "source_lat";
	public static final String KEY_TRIP_SOURCELNG = "source_lng";
	public static final String KEY_TRIP_DESTLAT = "dest_lat";
	public static final String KEY_TRIP_DESTLNG = "dest_lng";
	public static final String KEY_TRIP_TRACKERS = "trackers";
	public static final String KEY_TRIP_ACTIVE = "active";
	public static final String KEY_TRIP_MESSAGE = "tripMessage";
	public static final String KEY_TRIP_STARTTIME = "trip_start_time";
	public static final String KEY_TRIP_ENDTIME = "trip_end_time";
	
	/* KEY constants for FREQUNETLY TRIP table */
	public static final String KEY_FREQUENT_TRIP_ID = "frequency_trip_ID";
	public static final String KEY_FREQUENT_TRIP_NAME = "trip_name";
	
	/* KEY constants for STDTABLE table */
	public static final String KEY_STDTAG = "stdtag";
	public static final String KEY_STDVAL = "stdval";
	
	private static String DB_PATH = "/data/data/com.project.safeyatra/databases/";
	private DBOpenHelper dbHelper;
	/////// constructor
	
	
	DBHelper(Context context){
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
		helperContext = context;
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}

	/* Tables come from the bundled database file, nothing to create here */

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	//////////////// 
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

/**
 * Creates a empty database on the system and rewrites it with your own database.
 * */
	/* create a empty database */
public void createDataBase() throws IOException{

	// A successful read-only open is taken to mean the copy already happened, so the asset is
	// copied at most once per install.
	boolean dbExist = checkDataBase();

	if(dbExist){
		//do nothing - database already exist
		Log.i("exist", "DB");
	}else{

		//By calling this method and empty database will be created into the default system path
		//of your application so we are gonna be able to overwrite that database with our database.
		this.getReadableDatabase();

		try {
			Log.i("copydatabase", "DB");
			copyDataBase();

		} catch (IOException e) {

			// The IOException is rethrown as an Error, so callers that catch only IOException
			// won't catch a failed copy.
			throw new Error("Error copying database");

		}
	}

}	

	public SQLiteDatabase getDatabase() {
		String REAL_DB_PATH = DB_PATH + DATABASE_NAME;
		SQLiteDatabase database = SQLiteDatabase.openDatabase(
		        REAL_DB_PATH, null, SQLiteDatabase.OPEN_READONLY
			);
		return database;
		}
/**
 * Check if the database already exist to avoid re-copying the file each time you open the application.
 * @return true if it exists, false if it doesn't
 */
private boolean checkDataBase(){

	SQLiteDatabase checkDB = null;

	try{
		String myPath = DB_PATH + DATABASE_NAME;
		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

	}catch(SQLiteException e){

		//database does't exist yet.

	}

	if(checkDB != null){

		checkDB.close();

	}

	// A file that exists but can't be opened as SQLite counts as absent, and it is then
	// overwritten by a fresh copy.
	return checkDB != null ? true : false;
}

/**
 * Copies your database from your local assets-folder to the just created empty database in the
 * system folder, from where it can be accessed and handled.
 * This is done by transfering bytestream.
 * */
private void copyDataBase() throws IOException{

	//Open your local db as the input stream
	InputStream myInput = helperContext.getAssets().open(DATABASE_NAME);

	// Path to the just created empty db
	String outFileName = DB_PATH + DATABASE_NAME;

	//Open the empty db as the output stream
	OutputStream myOutput = new FileOutputStream(outFileName);

	//transfer bytes from the inputfile to the outputfile
	byte[] buffer = new byte[1024];
	int length;
	// read returns -1 at end of stream, which ends the loop. A zero-length read would also end it.
	while ((length = myInput.read(buffer))>0){
		myOutput.write(buffer, 0, length);
	}

	//Close the streams
	myOutput.flush();
	myOutput.close();
	myInput.close();

}

/**
 * open the database
 * 
 * @return SQLiteDatabase
 * @throws SQLException
 */
public SQLiteDatabase openDataBase() throws SQLException{

	//Open the database
	String myPath = DB_PATH + DATABASE_NAME;
	// Opens the copied file directly, not through the helper, and keeps it in db. If the file is
	// missing this creates an empty database, and later queries on its tables then fail.
	db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING);
	

	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    db.enableWriteAheadLogging();
	}

	return db;

}
	
	
	
	
	////////// methods to interact with db
	
@Override
public synchronized void close() {

	// db is closed before super.close because it was opened outside the helper, and the helper
	// can't close it.
	if(db != null)
		db.close();

	super.close();

}


	
	public void open() throws SQLiteException {
		
		try {
		db = getWritableDatabase();
		} catch(SQLiteException ex){
		db = getReadableDatabase();
		}
		}

	public void insertTrip (TripStructure titem){
		ContentValues values = new ContentValues();	
		values.put(KEY_TRIP_ID,titem.gettripID());
		values.put(KEY_TRIP_SOURCE,titem.getsource());
		values.put(KEY_TRIP_DESTINATION,titem.getdestination());
		values.put(KEY_TRIP_SOURCELAT,titem.getsource_lat());
		values.put(KEY_TRIP_SOURCELNG,titem.getsource_lng());
		values.put(KEY_TRIP_DESTLAT,titem.getdest_lat());
		values.put(KEY_TRIP_DESTLNG,titem.getdest_lng());
		values.put(KEY_TRIP_TRACKERS,titem.gettrackers());
		values.put(KEY_TRIP_ACTIVE,titem.getActive());
		values.put(KEY_TRIP_MESSAGE,titem.getTripMessage());
		values.put(KEY_TRIP_STARTTIME,titem.getTrip_starttime());
		values.put(KEY_TRIP_ENDTIME,titem.getTrip_endtime());
		db.insert(DATABASE_TABLE_TRIP_INFO, null, values);
	}
	
	public void insertFrequentTrip (FrequentTripStructure freqentitem){
		ContentValues values = new ContentValues();	
		values.put(KEY_FREQUENT_TRIP_ID,freqentitem.getfrequent_tripID());
		values.put(KEY_TRIP_SOURCE,freqentitem.getsource());
		values.put(KEY_TRIP_DESTINATION,freqentitem.getdestination());
		values.put(KEY_TRIP_SOURCELAT,freqentitem.getsource_lat());
		values.put(KEY_TRIP_SOURCELNG,freqentitem.getsource_lng());
		values.put(KEY_TRIP_DESTLAT,freqentitem.getdest_lat());
		values.put(KEY_TRIP_DESTLNG,freqentitem.getdest_lng());
		values.put(KEY_FREQUENT_TRIP_NAME,freqentitem.getfrequent_tripName());
		db.insert(DATABASE_TABLE_FREQUENCY_TRIP_INFO, null, values);
	}
	
	public void insertStdTable (String stdtag,String stdval){
		ContentValues values = new ContentValues();	
		values.put(KEY_STDTAG,stdtag);
		values.put(KEY_STDVAL,stdval);
		// A tag keeps at most one row: if one already exists its value is updated, otherwise a row
		// is inserted.
		Cursor checkcur = getStdTableInfo(stdtag);
		if(checkcur.moveToFirst())update_stdtable(stdtag, stdval);
		else db.insert(DATABASE_TABLE_STDTABLE, null, values);
		checkcur.close();
	}
	
	public Cursor getTripInfo(){
		// Active is stored as the text "yes" or "no", and only rows with "yes" are returned.
		String[] active_check={"yes"};
		return db.query(DATABASE_TABLE_TRIP_INFO, new String[]{KEY_TRIP_ID,KEY_TRIP_SOURCE,KEY_TRIP_DESTINATION,KEY_TRIP_SOURCELAT,KEY_TRIP_SOURCELNG,KEY_TRIP_DESTLAT,KEY_TRIP_DESTLNG,KEY_TRIP_TRACKERS,KEY_TRIP_ACTIVE,KEY_TRIP_MESSAGE}, "active=?", active_check, null, null, null);
	}
	
	public Cursor getAllTripInfo(){
		return db.query(DATABASE_TABLE_TRIP_INFO, new String[]{KEY_TRIP_ID,KEY_TRIP_SOURCE,KEY_TRIP_DESTINATION,KEY_TRIP_SOURCELAT,KEY_TRIP_SOURCELNG,KEY_TRIP_DESTLAT,KEY_TRIP_DESTLNG,KEY_TRIP_TRACKERS,KEY_TRIP_ACTIVE,KEY_TRIP_MESSAGE}, null, null, null, null, null);
	}
	


	public Cursor getRecentTripInfo(){
		// The LIMIT rides along in the orderBy argument. Because of distinct=true, repeated routes
		// among the five highest trip IDs come back once.
		return db.query(true,DATABASE_TABLE_TRIP_INFO, new String[]{KEY_TRIP_SOURCE,KEY_TRIP_DESTINATION,KEY_TRIP_SOURCELAT,KEY_TRIP_SOURCELNG,KEY_TRIP_DESTLAT,KEY_TRIP_DESTLNG}, null, null, null, null, KEY_TRIP_ID+" DESC LIMIT 5", null);
	}

	public Cursor getIndividualTripInfo(String tripID){
		String[] get_tripID={tripID};
		return db.query(DATABASE_TABLE_TRIP_INFO, new String[]{KEY_TRIP_SOURCE,KEY_TRIP_DESTINATION,KEY_TRIP_SOURCELAT,KEY_TRIP_SOURCELNG,KEY_TRIP_DESTLAT,KEY_TRIP_DESTLNG,KEY_TRIP_STARTTIME,KEY_TRIP_ENDTIME}, KEY_TRIP_ID + "=?", get_tripID, null, null, null);
	}
	
	public Cursor getStdTableInfo(String tag){
		String[] stdtag={tag};
		return db.query(DATABASE_TABLE_STDTABLE, new String[]{KEY_STDVAL}, KEY_STDTAG + "=?", stdtag, null, null, null);
	}
	
	public Cursor getFrequentTripInfo(){
		return db.query(DATABASE_TABLE_FREQUENCY_TRIP_INFO, new String[]{KEY_FREQUENT_TRIP_ID,KEY_FREQUENT_TRIP_NAME,KEY_TRIP_SOURCE,KEY_TRIP_DESTINATION,KEY_TRIP_SOURCELAT,KEY_TRIP_SOURCELNG,KEY_TRIP_DESTLAT,KEY_TRIP_DESTLNG}, null, null, null, null, null);
	}
	
	/// update tables
	
	public void update_stop_trip (String tripID, String trip_endtime){
		String[] val={tripID};
		ContentValues values = new ContentValues();
		// Stopping a trip sets active to "no", so getTripInfo no longer returns it.
		values.put(KEY_TRIP_ACTIVE, "no");
		values.put(KEY_TRIP_ENDTIME, trip_endtime);
		db.update(DATABASE_TABLE_TRIP_INFO, values, KEY_TRIP_ID+"=?",val);
	}
	
	public void update_trip_info (String tripID, String trip_status){
		String[] val={tripID};
		ContentValues values = new ContentValues();
		values.put(KEY_TRIP_ACTIVE, trip_status);
		db.update(DATABASE_TABLE_TRIP_INFO, values, KEY_TRIP_ID+"=?",val);	
	}
	
	public void update_stdtable (String stdtag,String stdval){
		String[] tag={stdtag};
		ContentValues values = new ContentValues();
		values.put(KEY_STDVAL, stdval);
		db.update(DATABASE_TABLE_STDTABLE, values, KEY_STDTAG+"=?",tag);	
	}
	
	public boolean deletefrequenttripID(String frequent_tripID) {
		String[] val={frequent_tripID};
		return db.delete(DATABASE_TABLE_FREQUENCY_TRIP_INFO,KEY_FREQUENT_TRIP_ID + "=?", val) >0;
	}
	
	public Cursor checkExisitingFrequentTrips(String source,String destination){
		String[] value={source,destination};
		// The two conditions are joined with no space before AND ("source=?AND ..."). SQLite still
		// parses this because the placeholder ends the token.
		return db.query(DATABASE_TABLE_FREQUENCY_TRIP_INFO, null, KEY_TRIP_SOURCE +"=?"+ "AND " + KEY_TRIP_DESTINATION +"=?", value, null, null, null);
	}
	
	

		//////////////// inner class
	 private static class DBOpenHelper extends SQLiteOpenHelper
	 {

	 /**
	  * A nested helper whose tables differ from the bundled file. Its upgrade drops trip_info, and
	  * with it all stored trips.
	  */
	 public DBOpenHelper( Context context, String name,
	 SQLiteDatabase.CursorFactory factory, int version)
	 {
	 super(context, name, factory, version);
	 }
	 
	 @Override
	 public void onCreate(SQLiteDatabase _db)
	 {
	 _db.execSQL(DATABASE_CREATE_TEST);
	 }
	 
	 @Override
	 public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion)
	 {
	 Log.w("DBOpenHelper", "Upgrading from version " + _oldVersion + " to " + _newVersion + ", which will destroy all old data");
	
	 _db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_TRIP_INFO);
	 onCreate(_db);
	 }
	 
	 /* SQL statements for table creation */
	 private static final String DATABASE_CREATE_TEST =
	 "create table " + DATABASE_TABLE_TRIP_INFO + " (" + KEY_TRIP_ID + " integer primary key autoincrement, " +
	 KEY_TRIP_SOURCE + " text not null "+ ") ";
	 }
}
