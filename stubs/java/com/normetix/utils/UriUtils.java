// Stand-in for the SIP client library's URI helpers: the number a call intent names.
package com.normetix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UriUtils {

	/** tel:NUMBER gives NUMBER, sip:USER@HOST gives USER; null without data. */
	public static String extractNumberFromIntent(Intent intent, Context ctx) {
		Uri data = intent.getData();
		if (data == null) {
			return null;
		}
		String number = data.getSchemeSpecificPart();
		if ("sip".equals(data.getScheme()) || "sips".equals(data.getScheme())) {
			number = number.split("@")[0];
		}
		return number;
	}
}
