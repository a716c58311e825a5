/*
 * Small lookups for contact data. Phone types are mapped to the app's icon and label resources,
 * and a contact's photo and display name are read from the Contacts provider, keyed by the
 * contact's _ID given as a string.
 */
package com.ellerex.voip.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;

import com.dramelor.R;

import java.io.IOException;
import java.io.InputStream;

public class ContactsUtils {

	// Contact methods

    public static int iconResourceForPhoneType(int type) {
        int res;
		// Only home, work and mobile have their own icon; every other type, including fax and
		// pager, gets the generic icon.
		switch(type) {
			case CommonDataKinds.Phone.TYPE_HOME: res = R.drawable.contact_ic_home;	break;
			case CommonDataKinds.Phone.TYPE_WORK: res = R.drawable.contact_ic_work;	break;
			case CommonDataKinds.Phone.TYPE_MOBILE: res = R.drawable.contact_ic_mobile;	break;
			default: res = R.drawable.contact_ic_other; break;
		}
		return res;                
	}

    /**
     * Unlike the icon mapping, there is no fallback: unmapped types such as a custom type return
     * -1, so callers need to check for -1 before using the result as a resource.
     */
    public static int labelResourceForPhoneType(int type) {
		int result = -1;
		switch(type) {
			case CommonDataKinds.Phone.TYPE_HOME: result = R.string.type_home; break;
			case CommonDataKinds.Phone.TYPE_WORK: result = R.string.type_work; break;
			case CommonDataKinds.Phone.TYPE_MOBILE: result = R.string.type_mobile; break;
			case CommonDataKinds.Phone.TYPE_MAIN: result = R.string.type_main; break;
			case CommonDataKinds.Phone.TYPE_FAX_WORK: result = R.string.type_fax_work; break;
			case CommonDataKinds.Phone.TYPE_FAX_HOME: result = R.string.type_fax_home; break;
			case CommonDataKinds.Phone.TYPE_PAGER: result = R.string.type_pager; break;
			case CommonDataKinds.Phone.TYPE_WORK_MOBILE: result = R.string.type_work_mobile; break;
			case CommonDataKinds.Phone.TYPE_OTHER: result = R.string.type_other; break;
			default: break;
		}
		
		return result;                
	}


	/**
	 * Appends contactId to Contacts.CONTENT_URI and returns the decoded photo, or null when the
	 * contact has no photo stream. A failure to close the stream is ignored once the bitmap has
	 * been decoded.
	 */
	public static Bitmap loadPhoto(Context ctx, String contactId) {
		InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(ctx.getContentResolver(), Uri.withAppendedPath(Contacts.CONTENT_URI, contactId));
		if (photoStream != null) {
			Bitmap photo = BitmapFactory.decodeStream(photoStream);
			try {
				photoStream.close();
			} catch (IOException e) {
			}
			return photo;
		}
		else {
			return null;
		}

	}


	/**
	 * Queries the display name with an _ID selection argument and returns the first row's value,
	 * or null when nothing matches; the finally block closes the cursor on both branches.
	 */
	public static String loadContactName(Context ctx, String contactId) {
		
		final String selection = BaseColumns._ID + "=?";

		Cursor cName = ctx.getContentResolver().query(Contacts.CONTENT_URI, new String[] {Contacts.DISPLAY_NAME}, 
				selection, new String[] {contactId}, null);
		
		try {
			if (cName.moveToFirst()) {
				int nameColumnIndex = cName.getColumnIndex(Contacts.DISPLAY_NAME);
				return cName.getString(nameColumnIndex);
			}
			else {
				return null;
			}
		}
		finally {
			cName.close();
		}
		
	}	

}
