package com.ellerex.voip.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Read-only content provider over the "countries" table, which DatabaseHelper seeds. Nothing in
 * the app writes countries, so insert, update and delete are refused.
 */
public class CountryProvider extends ContentProvider {

	// public constants used to access the countries content provider
	public static final String AUTHORITY = "com.ellerex.voip.providers.Country";
	public static final Uri CONTENT_URI =	Uri.parse("content://"+ AUTHORITY	+ "/countries");
	
	public static final String _ID = "_id";
	public static final String COUNTRY_CODE = "country_code";
	public static final String NAME_ORDER = "name_order";
	public static final String INTERNATIONAL_NAME = "international_name";
	public static final String SPANISH_NAME = "spanish_name";
	public static final String TAGS = "tags";
	public static final String DELETED = "deleted";

	// ids for possible URI patterns
	private static final int COUNTRIES = 1;
	private static final int COUNTRY_ID = 2;

	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "countries", COUNTRIES);
		uriMatcher.addURI(AUTHORITY, "countries/#", COUNTRY_ID);
	}

	private SQLiteDatabase mAppDB;

	/**
	 * Maps each public column to itself, as in DestinationProvider.
	 */
	static HashMap<String, String> sProjectionMap;
	static {
		sProjectionMap = new HashMap<String, String>();
		sProjectionMap.put(_ID, _ID);
		sProjectionMap.put(COUNTRY_CODE, COUNTRY_CODE);
		sProjectionMap.put(NAME_ORDER, NAME_ORDER);
		sProjectionMap.put(INTERNATIONAL_NAME, INTERNATIONAL_NAME);
		sProjectionMap.put(SPANISH_NAME, SPANISH_NAME);
		sProjectionMap.put(TAGS, TAGS);
		sProjectionMap.put(DELETED, DELETED);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Countries are read-only: " + uri);
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case COUNTRIES:
			return "vnd.android.cursor.dir/" + AUTHORITY;
		case COUNTRY_ID:
			return "vnd.android.cursor.item/" + AUTHORITY;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Countries are read-only: " + uri);
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		mAppDB = dbHelper.getWritableDatabase();
		return (mAppDB != null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("countries");
		qb.setProjectionMap(sProjectionMap);

		switch (uriMatcher.match(uri)) {
		// all countries, skipping deleted rows
		case COUNTRIES:
			qb.appendWhere("deleted=0");
			break;
		// a specific country
		case COUNTRY_ID:
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// If no sort order is specified use the default
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = "international_name COLLATE LOCALIZED ASC";
		} else {
			orderBy = sortOrder;
		}

		Cursor c = qb.query(mAppDB, projection, selection, selectionArgs,
				null, null, orderBy);

		// Register the contexts ContentResolver to be notified if
		// the cursor result set changes.
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException("Countries are read-only: " + uri);
	}
}
