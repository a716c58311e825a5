/*
 * Serves the destinations table, which holds rates converted by CursorHelper, as a ContentProvider
 * with the same URI scheme as ConsumeProvider: the table URI or a numeric row URI, matched by a
 * UriMatcher. Reads go through SQLiteQueryBuilder. The table URI lists only rows whose deleted
 * flag is 0, while a row URI returns its row regardless of the flag. The data methods use the
 * database handle opened once in onCreate. Writes notify the ContentResolver, which reaches
 * cursors that query registered.
 */
package com.ellerex.voip.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class DestinationProvider extends ContentProvider {

	// public constants used to access the destinations content provider
	public static final String AUTHORITY = "com.ellerex.voip.providers.Destination";
	/**
	 * Table URI. Inserted rows get URIs of the form .../destinations/<rowId> built from it.
	 */
	public static final Uri CONTENT_URI =	Uri.parse("content://"+ AUTHORITY	+ "/destinations");
	
	/**
	 * Column names. CursorHelper fills them from RateDTO fields and writes deleted as 0 for each
	 * converted rate.
	 */
	public static final String _ID = "_id";
	public static final String DESTINATION_CODE = "destination_code";
	public static final String AMOUNT = "amount";
	public static final String COUNTRY_CODE = "country_code";
	public static final String DESTINATION = "destination";
	public static final String FREE_CALL_ENABLED = "free_call_enabled";
	public static final String NAME_ORDER = "name_order";
	public static final String DESTINATION_RATE = "destination_rate";
	public static final String DELETED = "deleted";

	// ids for possible URI patterns
	private static final int DESTINATIONS = 1;
	private static final int DESTINATION_ID = 2;

	/**
	 * Resolves destinations to DESTINATIONS and destinations/<number> to DESTINATION_ID. Other
	 * URIs make getType, query, delete and update throw.
	 */
	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "destinations", DESTINATIONS);
		uriMatcher.addURI(AUTHORITY, "destinations/#", DESTINATION_ID);
	}

	/**
	 * Writable database opened by onCreate, which the other data methods rely on being set.
	 */
	private SQLiteDatabase mAppDB;

	/**
	 * Identity projection map over all nine columns, given to the query builder for both URI
	 * kinds.
	 */
	static HashMap<String, String> sProjectionMap;
	static {
		sProjectionMap = new HashMap<String, String>();
		sProjectionMap.put(_ID, _ID);
		sProjectionMap.put(DESTINATION_CODE, DESTINATION_CODE);
		sProjectionMap.put(DESTINATION, DESTINATION);
		sProjectionMap.put(AMOUNT, AMOUNT);
		sProjectionMap.put(COUNTRY_CODE, COUNTRY_CODE);
		sProjectionMap.put(FREE_CALL_ENABLED, FREE_CALL_ENABLED);
		sProjectionMap.put(NAME_ORDER, NAME_ORDER);
		sProjectionMap.put(DESTINATION_RATE, DESTINATION_RATE);
		sProjectionMap.put(DELETED, DELETED);
	}

	/**
	 * Removes rows outright and returns the count. The deleted flag that query filters on is a
	 * column set through update, not here.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// deletes all matching destinations, or a given destination by its id
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case DESTINATIONS:
			count = mAppDB.delete("destinations", selection, selectionArgs);
			break;
		case DESTINATION_ID:
			// Segment 1 of destinations/15 is 15, so the clause becomes _id = 15. AND (selection)
			// is appended only when a selection is given.
			String id = uri.getPathSegments().get(1);
			count = mAppDB.delete(
					"destinations",
					_ID
							+ " = "
							+ id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Sent whether or not any row was removed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Dir MIME type for the table URI, item type for a row URI.
	 */
	@Override
	public String getType(Uri uri) {
		// this returns uri elements mime type.
		String uriType;
		switch (uriMatcher.match(uri)) {
		case DESTINATIONS:
			uriType = "vnd.android.cursor.dir/" + AUTHORITY;
			break;
		case DESTINATION_ID:
			uriType = "vnd.android.cursor.item/" + AUTHORITY;
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		return uriType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The URI argument is not matched, so any URI inserts into destinations. DELETED is the
		// null-column hack for empty values. A failed insert returns -1, which reaches the
		// SQLException.
		long rowID = mAppDB.insert("destinations", DELETED, values);

		// if record is added successfully
		if (rowID > 0) {
			Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
			getContext().getContentResolver().notifyChange(_uri, null);
			return _uri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	/**
	 * One transaction for the whole array, so 100 rates cost one commit instead of 100. If any
	 * insertOrThrow fails, the exception leaves the loop, endTransaction rolls everything back,
	 * and the caller gets the exception. Notification happens only after success, on the URI
	 * passed in.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int numInserted = 0;

		mAppDB.beginTransaction();
		try {
			for (ContentValues cv : values) {
				long newID = mAppDB
						.insertOrThrow("destinations", null, cv);
				// Ids of zero or less are skipped in the count but not rolled back.
				if (newID <= 0) {
					continue;
				} else {
					numInserted++;
				}
			}
			mAppDB.setTransactionSuccessful();
			getContext().getContentResolver().notifyChange(uri, null);
		} finally {
			mAppDB.endTransaction();
		}

		return numInserted;
	}

	/**
	 * Returns whether DatabaseHelper produced a writable database.
	 */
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
		// the TABLE_NAME to query on
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("destinations");
		String sGroup = null;

		switch (uriMatcher.match(uri)) {
		// maps all database column names, skipping deleted rows
		case DESTINATIONS:
			qb.setProjectionMap(sProjectionMap);
			// Hides rows whose deleted flag is not 0. The caller's selection is ANDed onto this
			// condition.
			qb.appendWhere("deleted=0");
			break;
		// maps a specific destination
		case DESTINATION_ID:
			qb.setProjectionMap(sProjectionMap);
			// No deleted filter here, so a row URI still reads a row that is marked deleted.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// If no sort order is specified use the default
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			// COLLATE LOCALIZED orders destination names by the device locale, and rows with equal
			// names are then ordered by amount ascending.
			orderBy = "destination COLLATE LOCALIZED ASC, amount ASC";
		} else {
			orderBy = sortOrder;
		}

		// Apply the query to the underlying database.
		Cursor c = qb.query(mAppDB, projection, selection, selectionArgs,
				sGroup, null, orderBy);

		// Register the contexts ContentResolver to be notified if
		// the cursor result set changes.
		c.setNotificationUri(getContext().getContentResolver(), uri);

		// Return a cursor to the query result.
		return c;
	}

	/**
	 * Returns the number of rows changed. This is also how rows are hidden: setting deleted to 1
	 * on destinations/15 drops that row from the list query while keeping it in the table.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count;
		switch (uriMatcher.match(uri)) {
		case DESTINATIONS:
			count = mAppDB.update("destinations", values, selection,
					selectionArgs);
			break;
		case DESTINATION_ID:
			String id = uri.getPathSegments().get(1);
			count = mAppDB.update("destinations", values,
					_ID
							+ " = "
							+ id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
