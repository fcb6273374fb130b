/*
 * Creates and opens the SQLite database that both DAOs share. It defines two tables: one row per
 * domain with its random bytes, and one row per stored data entry that holds its domain's _ID in
 * DOMAIN_ID and an entry type code. No foreign key is declared between them.
 */
package com.dorvonor.mobile.securecontainer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SecureContainerDBHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "SecureContainerDBHelper.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a higher value calls
     * onUpgrade instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TAG = SecureContainerDBHelper.class.getSimpleName();

    /* table and column names shared with the DAOs */
    static final String TABLE_DOMAIN = "DOMAIN_TABLE";
    static final String TABLE_DATASTORE = "DATASTORE_TABLE";
    static final String COLUMN_ID = "_ID";
    static final String COLUMN_DOMAIN = "DOMAIN";
    static final String COLUMN_RANDOM = "RANDOM";
    static final String COLUMN_TIMESTAMP = "TIMESTAMP";
    static final String COLUMN_DOMAIN_ID = "DOMAIN_ID";
    static final String COLUMN_DATA_ALIAS_NAME = "DATA_ALIAS_NAME";
    static final String COLUMN_DATA_BLOB = "DATA_BLOB";
    static final String COLUMN_ENTRY_TYPE = "ENTRY_TYPE";
	
	public SecureContainerDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase dbSQLiteDatabase) {
		// Dropping first means onCreate always ends with empty, freshly defined tables.
		dbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS '" + TABLE_DOMAIN + "'");
		dbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS '" + TABLE_DATASTORE + "'");		
		
		// CURRENT_TIMESTAMP fills TIMESTAMP with UTC text when inserts omit it, which the DAOs
		// read back through getString and DateUtilities.parse.
		String domainTableSql = "create table " + TABLE_DOMAIN + "(" + 
				COLUMN_ID + " integer primary key autoincrement, " + 
				COLUMN_DOMAIN + " text not null," +
				COLUMN_RANDOM + " BLOB," +
				COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP );";
		String domainDataTableSql = "create table " + TABLE_DATASTORE + "(" + 
		COLUMN_ID + " integer primary key autoincrement, " +
		COLUMN_DOMAIN_ID + " integer, " + 
		COLUMN_DATA_ALIAS_NAME + " text, " + 
		COLUMN_ENTRY_TYPE + " integer,"+
		COLUMN_DATA_BLOB + " blob, " + 
		COLUMN_TIMESTAMP	+ " DATETIME DEFAULT CURRENT_TIMESTAMP );";
		dbSQLiteDatabase.execSQL(domainTableSql);
		dbSQLiteDatabase.execSQL(domainDataTableSql);
	}

	/**
	 * Leaves existing tables and rows unchanged on any version change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
			int newVersion) {
	}

}
