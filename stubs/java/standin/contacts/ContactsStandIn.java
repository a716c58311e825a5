// Stand-in for the host's contacts provider (authority com.android.contacts), which Robolectric
// lacks. It keeps contacts and their phone numbers in an in-memory SQLite database and serves the
// rows the app reads: Contacts, CommonDataKinds.Phone (CONTENT_URI and CONTENT_FILTER_URI, by name
// or number) and PhoneLookup (numbers compared as PhoneNumberUtils.compare does). Whatever hosts the
// app registers it under AUTHORITY, then adds contacts with addContact.
package standin.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.UUID;

public class ContactsStandIn extends ContentProvider {
	public static final String AUTHORITY = ContactsContract.AUTHORITY;

	private static final int CONTACTS = 1, PHONES = 2, PHONES_FILTER = 3, PHONE_LOOKUP = 4;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(AUTHORITY, "data/phones/filter/*", PHONES_FILTER);
		MATCHER.addURI(AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
						+ " lookup TEXT, has_phone_number INTEGER, in_visible_group INTEGER)");
				// data1 number, data2 type, data3 label, data4 number without separators
				db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
						+ " data1 TEXT, data2 INTEGER, data3 TEXT, data4 TEXT)");
				db.execSQL("CREATE VIEW phone_view AS SELECT phones._id AS _id, contact_id, data1, data2, data3,"
						+ " data4, display_name, lookup FROM phones JOIN contacts ON contacts._id = contact_id");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** Adds a contact with its numbers, of the types CommonDataKinds.Phone.TYPE_*; returns its id. */
	public long addContact(String name, String[] numbers, int[] types) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		contact.put("lookup", UUID.randomUUID().toString());
		contact.put("has_phone_number", numbers.length > 0 ? 1 : 0);
		contact.put("in_visible_group", 1);
		long id = db.insert("contacts", null, contact);
		for (int i = 0; i < numbers.length; i++) {
			ContentValues phone = new ContentValues();
			phone.put("contact_id", id);
			phone.put("data1", numbers[i]);
			phone.put("data2", types[i]);
			phone.put("data4", PhoneNumberUtils.stripSeparators(numbers[i]));
			db.insert("phones", null, phone);
		}
		getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
		return id;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c;
		switch (MATCHER.match(uri)) {
		case CONTACTS:
			c = db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case PHONES:
			c = db.query("phone_view", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case PHONES_FILTER:
			String text = uri.getLastPathSegment();
			String digits = PhoneNumberUtils.stripSeparators(text);
			String where = DatabaseUtils.concatenateWhere(selection, "display_name LIKE ? OR (? <> '' AND data4 LIKE ?)");
			String[] args = DatabaseUtils.appendSelectionArgs(selectionArgs,
					new String[] { "%" + text + "%", digits, "%" + digits + "%" });
			c = db.query("phone_view", projection, where, args, null, null, sortOrder);
			break;
		case PHONE_LOOKUP:
			// Only this case ignores selection, selectionArgs and sortOrder, and its rows come in
			// table order, while the real provider applies them to PhoneLookup queries too.
			c = lookup(db, uri.getLastPathSegment(), projection);
			break;
		default:
			return null;
		}
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/** PhoneLookup rows (_id is the contact's) of the numbers that match number. */
	private Cursor lookup(SQLiteDatabase db, String number, String[] projection) {
		Cursor all = db.rawQuery("SELECT contact_id AS _id, display_name, lookup, data3 AS label, data2 AS type,"
				+ " data1 AS number FROM phone_view", null);
		MatrixCursor rows = new MatrixCursor(projection != null ? projection : all.getColumnNames());
		while (all.moveToNext()) {
			if (PhoneNumberUtils.compare(number, all.getString(all.getColumnIndex("number")))) {
				MatrixCursor.RowBuilder row = rows.newRow();
				for (String column : rows.getColumnNames()) {
					row.add(all.getString(all.getColumnIndexOrThrow(column)));
				}
			}
		}
		all.close();
		return rows;
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every URI, unlike the real contacts provider, which returns the MIME type
		// of each table it serves.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Inserts, updates and deletes all throw here, while the real provider performs them for
		// callers that hold the write permission.
		throw new UnsupportedOperationException("contacts are added with addContact");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}
}
