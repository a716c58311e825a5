/*
 * Exposes a SQLite table of consumes as a ContentProvider, so callers use content URIs instead of
 * the database. A URI names either the whole table or one row by numeric id. Delete, update and
 * query match it with a UriMatcher, and for a single row they prefix the caller's selection with
 * an _id condition. onCreate opens the writable database once and the data methods share that
 * handle. Successful writes notify the ContentResolver, and query cursors watch the URI they were
 * read from, so open lists are told about changes.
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

public class ConsumeProvider extends ContentProvider {

	// public constants used to access the Consumes content provider
	public static final String AUTHORITY = "com.ellerex.voip.providers.Consume";
	public static final Uri CONTENT_URI =	Uri.parse("content://"+ AUTHORITY	+ "/consumes");
	
	/**
	 * Column names shared with CursorHelper. _id is the row key matched by row URIs, while
	 * string_id holds the id carried by the DTO.
	 */
	public static final String _ID = "_id";
	public static final String STRING_ID = "string_id";
	public static final String AMOUNT = "amount";
	public static final String DURATION = "duration";
	public static final String HOUR = "hour";
	public static final String CALLEE_NUMBER = "callee_number";
	public static final String TYPE = "type";
	public static final String DATE = "date";
	public static final String DELETED = "deleted";

	// ids for possible URI patterns
	private static final int CONSUMES = 1;
	private static final int CONSUME_ID = 2;

	/**
	 * Resolves consumes to CONSUMES and consumes/<number> to CONSUME_ID. Any other URI gives
	 * NO_MATCH, and then getType, query, delete and update throw IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "consumes", CONSUMES);
		// The # wildcard matches only a numeric segment, so consumes/42 matches and consumes/abc
		// does not.
		uriMatcher.addURI(AUTHORITY, "consumes/#", CONSUME_ID);
	}

	/**
	 * Set once in onCreate and used by every data method afterwards.
	 */
	private SQLiteDatabase mAppDB;

	/**
	 * Identity map over all nine columns, handed to SQLiteQueryBuilder for both URI kinds.
	 */
	static HashMap<String, String> sProjectionMap;
	static {
		sProjectionMap = new HashMap<String, String>();
		sProjectionMap.put(_ID, _ID);
		sProjectionMap.put(STRING_ID, STRING_ID);
		sProjectionMap.put(AMOUNT, AMOUNT);
		sProjectionMap.put(DURATION, DURATION);
		sProjectionMap.put(CALLEE_NUMBER, CALLEE_NUMBER);
		sProjectionMap.put(HOUR, HOUR);
		sProjectionMap.put(TYPE, TYPE);
		sProjectionMap.put(DATE, DATE);
		sProjectionMap.put(DELETED, DELETED);
	}

	/**
	 * Returns the number of rows removed. For a row URI the path id is ANDed with any caller
	 * selection: consumes/42 with selection type=? becomes _id = 42 AND (type=?), and
	 * selectionArgs fill only the caller's placeholders.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// deletes all matching consumes, or a given consume by its id
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case CONSUMES:
			count = mAppDB.delete("consumes", selection, selectionArgs);
			break;
		case CONSUME_ID:
			// Path segments of .../consumes/42 are [consumes, 42], so index 1 is the row id, and
			// the matcher has already required it to be numeric.
			String id = uri.getPathSegments().get(1);
			count = mAppDB.delete(
					"consumes",
					_ID
							+ " = "
							+ id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notifies on the URI passed in, even when no row was removed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Returns the dir MIME type for the table URI and the item type for a row URI, both suffixed
	 * with the authority.
	 */
	@Override
	public String getType(Uri uri) {
		// this returns uri elements mime type.
		String uriType;
		switch (uriMatcher.match(uri)) {
		case CONSUMES:
			uriType = "vnd.android.cursor.dir/" + AUTHORITY;
			break;
		case CONSUME_ID:
			uriType = "vnd.android.cursor.item/" + AUTHORITY;
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		return uriType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The URI is not matched, so every insert goes into consumes. DELETED is the null-column
		// hack: with empty values SQLite still gets a valid INSERT, with deleted set to NULL. A
		// failed insert returns -1 and falls through to the SQLException.
		long rowID = mAppDB.insert("consumes", DELETED, values);

		// if record is added successfully
		if (rowID > 0) {
			// Notifies on the new row's URI, not on the URI that was passed in.
			Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
			getContext().getContentResolver().notifyChange(_uri, null);
			return _uri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	/**
	 * Inserts the whole array in one transaction and returns how many rows got an id.
	 * insertOrThrow throws on the first failing row. The finally block then ends the transaction
	 * without marking it successful, so nothing from this call is kept and no change is notified.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int numInserted = 0;

		mAppDB.beginTransaction();
		try {
			for (ContentValues cv : values) {
				long newID = mAppDB
						.insertOrThrow("consumes", null, cv);
				// Ids of zero or less are left out of the count.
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

	/**
	 * For a row URI, appendWhere adds _id=<id>, and the builder ANDs the caller's selection onto
	 * it. Rows are returned whatever their deleted value.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// the TABLE_NAME to query on
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("consumes");
		String sGroup = null;

		switch (uriMatcher.match(uri)) {
		// maps all database column names
		case CONSUMES:
			qb.setProjectionMap(sProjectionMap);
			break;
		// maps a specific consume
		case CONSUME_ID:
			qb.setProjectionMap(sProjectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// If no sort order is specified use the default
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			// Default ordering is by date descending, then by hour descending within the same
			// date.
			orderBy = "date DESC, hour DESC";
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
	 * Same URI handling as delete: the whole table with the caller's selection, or one row by _id
	 * ANDed with it. Returns the number of rows changed and notifies on the given URI.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count;
		switch (uriMatcher.match(uri)) {
		case CONSUMES:
			count = mAppDB.update("consumes", values, selection,
					selectionArgs);
			break;
		case CONSUME_ID:
			String id = uri.getPathSegments().get(1);
			count = mAppDB.update("consumes", values,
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
