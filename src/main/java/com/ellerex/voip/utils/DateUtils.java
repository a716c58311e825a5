package com.ellerex.voip.utils;

import java.util.Locale;

/**
 * Formatting of call durations.
 */
public class DateUtils {

	/**
	 * Formats a duration given as a plain count of seconds, e.g. "95" (as a consume's duration
	 * arrives from the API), as minutes and seconds: "1:35". A null or non-numeric value is
	 * returned unchanged.
	 */
	public static String formattedMinutesFromMinuteSecondsNoFormated(String seconds) {
		try {
			long total = Math.round(Double.parseDouble(seconds));
			return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
		} catch (RuntimeException e) {
			return seconds;
		}
	}
}
