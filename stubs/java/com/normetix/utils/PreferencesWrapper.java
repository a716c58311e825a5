// Stand-in for the SIP client library's settings access: the app's default SharedPreferences, so
// values written here are read the same way through PreferenceManager.
package com.normetix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesWrapper {
	protected final SharedPreferences prefs;

	public PreferencesWrapper(Context ctx) {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public boolean getPreferenceBooleanValue(String key) {
		return prefs.getBoolean(key, false);
	}

	public void setPreferenceBooleanValue(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}
}
