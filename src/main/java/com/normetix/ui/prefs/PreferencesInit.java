/*
 * Writes fixed boolean settings into the app's default SharedPreferences and then writes the same
 * keys and values again through PreferencesWrapper. The settings cover native dialer and call-log
 * integration, incoming and outgoing use per network type, Wi-Fi locking and STUN. Both methods
 * follow the same order: build one editor, commit it, then repeat each key through the wrapper.
 * Any earlier value for these keys is overwritten, so calling either method resets them.
 */
package com.normetix.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.normetix.utils.PreferencesWrapper;

public class PreferencesInit {
	
	/**
	 * Resets all fourteen keys on every call, whatever the user chose before.
	 */
	public void init(Context aContext) {
		
		PreferencesWrapper preferenceswrapper = new PreferencesWrapper(aContext);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(aContext);
		
		// cellular
		boolean in3g  = false;
		boolean out3g = true;
		boolean inGprs = false;
		boolean outGprs = true;
		boolean inEdge = false;
		boolean outEdge = true;
		
		// wifi
		boolean inWifi = false;
		boolean outWifi = true;
		
		// other networks
		boolean inOther = false;
		boolean outOther = true;
		
		boolean lockWifi = false;
		
		boolean stun = true;
		
		SharedPreferences.Editor savedPrefsEditor = pref.edit();
		
		savedPrefsEditor.putBoolean("integrate_with_native_dialer", false);
		savedPrefsEditor.putBoolean("integrate_with_native_calllogs", false);
		
		// For 3G, GPRS, EDGE, Wi-Fi and other networks alike, the incoming flag is false and the
		// outgoing flag is true.
		savedPrefsEditor.putBoolean("use_3g_in", in3g);
		savedPrefsEditor.putBoolean("use_3g_out", out3g);
		
		savedPrefsEditor.putBoolean("use_gprs_in", inGprs);
		savedPrefsEditor.putBoolean("use_gprs_out", outGprs);
		
		savedPrefsEditor.putBoolean("use_edge_in", inEdge);
		savedPrefsEditor.putBoolean("use_edge_out", outEdge);
		
		savedPrefsEditor.putBoolean("use_wifi_in", inWifi);
		savedPrefsEditor.putBoolean("use_wifi_out", outWifi);
		
		savedPrefsEditor.putBoolean("use_other_in", inOther);
		savedPrefsEditor.putBoolean("use_other_out", outOther);

		savedPrefsEditor.putBoolean("lock_wifi", lockWifi);
		savedPrefsEditor.putBoolean("enable_stun", stun);

		// commit() writes to storage synchronously on the calling thread before the wrapper writes
		// begin.
		savedPrefsEditor.commit();


		// and set in PreferencesWrapper as well
		preferenceswrapper.setPreferenceBooleanValue("integrate_with_native_dialer", false);
		// These calls use the same key strings as the editor block above, so renaming a key means
		// changing it in both blocks.
		preferenceswrapper.setPreferenceBooleanValue("integrate_with_native_calllogs",false );

		preferenceswrapper.setPreferenceBooleanValue("use_3g_in", in3g);
		preferenceswrapper.setPreferenceBooleanValue("use_3g_out", out3g);
		
		preferenceswrapper.setPreferenceBooleanValue("use_gprs_in", inGprs);
		preferenceswrapper.setPreferenceBooleanValue("use_gprs_out", outGprs);

		preferenceswrapper.setPreferenceBooleanValue("use_edge_in", inEdge);
		preferenceswrapper.setPreferenceBooleanValue("use_edge_out", outEdge);
		
		preferenceswrapper.setPreferenceBooleanValue("use_wifi_in", inWifi);
		preferenceswrapper.setPreferenceBooleanValue("use_wifi_out", outWifi);
		preferenceswrapper.setPreferenceBooleanValue("use_other_in", inOther);
		preferenceswrapper.setPreferenceBooleanValue("use_other_out", outOther);
		preferenceswrapper.setPreferenceBooleanValue("lock_wifi", lockWifi);
		preferenceswrapper.setPreferenceBooleanValue("enable_stun", stun);
	}
	
	/**
	 * Touches only enable_stun and enable_stun2, setting both true, and leaves every other key as
	 * it was.
	 */
	public void initWithStun(Context aContext) {
		
		
		PreferencesWrapper preferenceswrapper = new PreferencesWrapper(aContext);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(aContext);
		
		boolean stun = true;

		boolean stun2 = true;
		
		SharedPreferences.Editor savedPrefsEditor = pref.edit();
		
		savedPrefsEditor.putBoolean("enable_stun", stun);

		savedPrefsEditor.putBoolean("enable_stun2", stun2);
		savedPrefsEditor.commit();

		// As in init, the wrapper writes come only after the editor commit.
		preferenceswrapper.setPreferenceBooleanValue("enable_stun", stun);
		preferenceswrapper.setPreferenceBooleanValue("enable_stun2", stun2);
	}
}
