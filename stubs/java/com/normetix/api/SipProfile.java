// Stand-in for the SIP client library's account record: the fields the app sets, stored as rows of
// ACCOUNT_URI (com.normetix.db.DBProvider) in columns of the same names.
package com.normetix.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SipProfile {
	public static final Uri ACCOUNT_URI = Uri.parse("content://com.normetix.db/accounts");

	/** The stored columns; id is assigned by the store. */
	private static final String[] COLUMNS = { "id", "wizard", "display_name", "realm", "scheme", "datatype",
			"pidf_tuple_id", "allow_contact_rewrite", "contact_rewrite_method", "publish_enabled", "mwi_enabled",
			"acc_id", "reg_uri", "username", "data", "proxies" };

	public long id = -1;
	public String wizard, display_name, realm, scheme, pidf_tuple_id, acc_id, reg_uri, username, data;
	public int datatype, contact_rewrite_method, publish_enabled;
	public boolean allow_contact_rewrite, mwi_enabled;
	/** Not stored: set for the call being placed. */
	public boolean initial_auth;
	public String[] proxies;

	public ContentValues getDbContentValues() {
		ContentValues cv = new ContentValues();
		try {
			for (String col : COLUMNS) {
				Object v = SipProfile.class.getField(col).get(this);
				if (col.equals("id")) {
					if (id >= 0) {
						cv.put(col, id);
					}
				} else if (v instanceof String[]) {
					cv.put(col, TextUtils.join("|", (String[]) v));
				} else if (v instanceof Boolean) {
					cv.put(col, (Boolean) v ? 1 : 0);
				} else {
					cv.put(col, v == null ? null : v.toString());
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return cv;
	}

	/** Every stored account; the app sets no active flag, so all are active. */
	public static ArrayList<SipProfile> getAllProfiles(Context ctx, boolean onlyActive) {
		return read(ctx, null, null, null);
	}

	/** The stored account with this id, or null. */
	public static SipProfile getProfileFromDbId(Context ctx, long id, String[] projection) {
		ArrayList<SipProfile> found = read(ctx, projection, "id=?", new String[] { Long.toString(id) });
		return found.isEmpty() ? null : found.get(0);
	}

	private static ArrayList<SipProfile> read(Context ctx, String[] projection, String selection, String[] args) {
		ArrayList<SipProfile> list = new ArrayList<>();
		Cursor c = ctx.getContentResolver().query(ACCOUNT_URI, projection, selection, args, "id");
		try {
			while (c.moveToNext()) {
				SipProfile p = new SipProfile();
				for (int i = 0; i < c.getColumnCount(); i++) {
					Field f = SipProfile.class.getField(c.getColumnName(i));
					Class<?> t = f.getType();
					if (t == long.class) {
						f.setLong(p, c.getLong(i));
					} else if (t == int.class) {
						f.setInt(p, c.getInt(i));
					} else if (t == boolean.class) {
						f.setBoolean(p, c.getInt(i) != 0);
					} else if (t == String[].class) {
						f.set(p, c.isNull(i) ? null : TextUtils.split(c.getString(i), "\\|"));
					} else {
						f.set(p, c.getString(i));
					}
				}
				list.add(p);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return list;
	}
}
