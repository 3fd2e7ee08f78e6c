/*
 * Keeps the block list in one SQLite table of three text columns (number, message flag and call
 * flag), opened through a private SQLiteOpenHelper. A caller must call open() before any insert,
 * query, edit or delete, since those use the database handle it sets, and close() afterwards.
 * Flags are written as "1" or "0" from booleans and come back as text, so readers compare against
 * "1". The table has no key, so the same number can be inserted twice, and edits and deletes then
 * apply to every row whose number text matches exactly.
 */
package com.milevik.num;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The block list: one row per number with its message and call flags, stored as "1" (block) or
 * "0".
 */
public class DatabaseClass {

	private static final String DATABASE_NAME = "blocklist.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "blocked";
	public static final String KEY_NUMBER = "number";
	public static final String KEY_MSG = "msg";
	public static final String KEY_CALL = "call";

	private final Context context;
	private DbHelper helper;
	private SQLiteDatabase database;

	public DatabaseClass(Context context) {
		this.context = context;
	}

	public void open() {
		helper = new DbHelper(context);
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the insert; no check is made for an
	 * existing row with this number.
	 */
	public long createEntry(String number, Boolean msg, Boolean call) {
		ContentValues values = new ContentValues();
		values.put(KEY_NUMBER, number);
		values.put(KEY_MSG, msg ? "1" : "0");
		values.put(KEY_CALL, call ? "1" : "0");
		return database.insert(TABLE, null, values);
	}

	/**
	 * Returns all rows, in no stated order, with the columns in columnName() order, so callers may
	 * read them by position 0, 1 and 2.
	 */
	public Cursor getData() {
		return database.query(TABLE, columnName(), null, null, null, null, null);
	}

	/** The number, the message flag and the call flag, in that order. */
	public String[] columnName() {
		return new String[]{KEY_NUMBER, KEY_MSG, KEY_CALL};
	}

	public void EditMSG(String number, boolean msg) {
		edit(number, KEY_MSG, msg);
	}

	public void EditCALL(String number, boolean call) {
		edit(number, KEY_CALL, call);
	}

	/**
	 * Rewrites one flag column for the rows whose number equals the argument exactly; a number
	 * stored in another form, such as with a leading zero, is not matched and nothing changes.
	 */
	private void edit(String number, String column, boolean flag) {
		ContentValues values = new ContentValues();
		values.put(column, flag ? "1" : "0");
		database.update(TABLE, values, KEY_NUMBER + "=?", new String[]{number});
	}

	public void DeleteData(String number) {
		database.delete(TABLE, KEY_NUMBER + "=?", new String[]{number});
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			// Version 1 with an empty onUpgrade: the table is created once, when the database file
			// is first made.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_NUMBER + " TEXT, " + KEY_MSG + " TEXT, "
					+ KEY_CALL + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
