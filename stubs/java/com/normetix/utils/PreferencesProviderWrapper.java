// Stand-in for the SIP client library's settings access from the UI process: the same default
// SharedPreferences as PreferencesWrapper.
package com.normetix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesProviderWrapper extends PreferencesWrapper {

	public PreferencesProviderWrapper(Context ctx) {
		super(ctx);
	}

	public boolean getPreferenceBooleanValue(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	/** Drops every stored setting but the first-run flag, so each reads its default again. */
	public void resetAllDefaultValues() {
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : prefs.getAll().keySet()) {
			if (!key.equals("has_already_setup")) {
				editor.remove(key);
			}
		}
		editor.apply();
	}
}
