// Stand-in for the SIP client library's dialer autocomplete: the device's contact phone numbers
// whose name or number holds the typed text (ContactsContract phone filter); an item converts to
// its number.
package com.normetix.utils.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.widget.FilterQueryProvider;
import android.widget.SimpleCursorAdapter;

public class ContactsSearchAdapter extends SimpleCursorAdapter {
	private static final String[] PROJECTION = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER };

	public ContactsSearchAdapter(final Context ctx) {
		super(ctx, android.R.layout.simple_list_item_2, null, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0);
		setStringConversionColumn(2);
		setFilterQueryProvider(new FilterQueryProvider() {
			@Override
			public Cursor runQuery(CharSequence constraint) {
				if (TextUtils.isEmpty(constraint)) {
					return null;
				}
				Uri filter = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(constraint.toString()));
				return ctx.getContentResolver().query(filter, PROJECTION, null, null, Phone.DISPLAY_NAME);
			}
		});
	}
}
