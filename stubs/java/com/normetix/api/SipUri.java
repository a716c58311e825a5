// Stand-in for the SIP client library's SIP URI helpers used by the app.
package com.normetix.api;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SipUri {

	/** ["Name"] [<]sip:user[@host][>] */
	private static final Pattern CONTACT = Pattern.compile("^\\s*\"?([^\"<]*?)\"?\\s*<?sips?:([^@>]*)@?[^>]*>?\\s*$");

	/** Escapes a user part: keeps the characters RFC 3261 allows there unescaped. */
	public static String encodeUser(String user) {
		return Uri.encode(user, "&=+$,;?/");
	}

	/** The display name of a contact, or its user part when it has none. */
	public static String getDisplayedSimpleContact(String contact) {
		Matcher m = CONTACT.matcher(contact);
		if (!m.matches()) {
			return contact;
		}
		return m.group(1).trim().length() > 0 ? m.group(1).trim() : m.group(2);
	}
}
