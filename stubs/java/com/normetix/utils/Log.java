// Stand-in for the SIP client library's logger: android.util.Log behind a level
// (0 nothing, 1 errors, 2 warnings, 4 debug).
package com.normetix.utils;

public class Log {
	private static int level = 1;

	public static void setLogLevel(int newLevel) {
		level = newLevel;
	}

	public static void e(String tag, String msg) {
		if (level >= 1) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (level >= 2) {
			android.util.Log.w(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (level >= 4) {
			android.util.Log.d(tag, msg);
		}
	}
}
