// Stand-in for the SIP client library's account store: content://com.normetix.db/accounts, rows of
// SipProfile kept in SQLite.
package com.normetix.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DBProvider extends ContentProvider {
	private static final String TABLE = "accounts";
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "normetix_accounts.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, wizard TEXT,"
						+ " display_name TEXT, realm TEXT, scheme TEXT, datatype INTEGER, pidf_tuple_id TEXT,"
						+ " allow_contact_rewrite INTEGER, contact_rewrite_method INTEGER, publish_enabled INTEGER,"
						+ " mwi_enabled INTEGER, acc_id TEXT, reg_uri TEXT, username TEXT, data TEXT, proxies TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/**
	 * The uri is ignored here and in insert, update and delete: all use the one accounts table,
	 * and an appended row id limits nothing; only selection does.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(TABLE, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.normetix.account";
	}
}
