/*
 * Builds the HTTP headers the app registers on the shared EscapeHelper instance, carrying device,
 * OS, operator and locale details. setStaticHeaders writes the fixed set. The referrer header and
 * the two web-call headers have their own add and remove methods, and are taken off again only
 * when the matching remove method runs.
 */
package com.ellerex.voip.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ellerex.voip.Constants;
import com.ellerex.voip.logic.EscapeHelper;
import com.norrario.device.DeviceHelper;

import java.util.Locale;

public class HeaderUtils {
	
	public static void setStaticHeaders(Context ctx) {
		EscapeHelper helper = EscapeHelper.getInstance();
		
		helper.addHeader("Cod-Application", Constants.COD_APPLICATION);
		helper.addHeader("Source-Type", composeSourceType());
		helper.addHeader("Source-Desc", getDeviceName());
		helper.addHeader("Cod-Device", getCodDevice(ctx));
		helper.addHeader("Device-ID", getDeviceId(ctx));
		helper.addHeader("User-Agent", composeUserAgent(ctx));
		helper.addHeader("Locale", composeLanguage());
        helper.addHeader("App-Locale", composeAppLang(ctx));
		helper.addHeader("Sotka", Constants.SOTKA);
		
	}
	
	
	public static void setLoginReferrer(Context ctx, String referrer) {
		EscapeHelper helper = EscapeHelper.getInstance();
		
		helper.addHeader("Gplay-Referrer", referrer);
	
	}
	
	
	public static void removeLoginReferrer() {
		EscapeHelper helper = EscapeHelper.getInstance();
		
		helper.removeHeader("Gplay-Referrer");
	}
	
	
	/**
	 * Reachability is "WiFi" for Wi-Fi, "3G" for a mobile connection, and empty for anything else,
	 * including no network (-1).
	 */
	public static void setWebCallHeaders(Context ctx) {
		EscapeHelper helper = EscapeHelper.getInstance();
		
		String reach = "";
		
		int netType = NetworkUtils.reachabilityInfo(ctx);
		if (netType == ConnectivityManager.TYPE_WIFI) {
			reach = "WiFi";
		}
		else if (netType == ConnectivityManager.TYPE_MOBILE) {
			reach = "3G";
		}
		
		helper.addHeader("Reachability", reach);
		
		TelephonyManager tel = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = tel.getNetworkOperator();
		String brand = "";
		// The operator string is split after its first three characters (the MCC) and ends with a
		// trailing space: "21407" becomes "214-07 ". Strings of three characters or fewer give an
		// empty brand.
		if (networkOperator != null && networkOperator.length() > 3) {
			brand = networkOperator.substring(0, 3) + "-" + 
					networkOperator.substring(3) + " ";
		}
		helper.addHeader("Brand-Name", brand);
		
	}
	
	
	public static void removeWebCallHeaders() {
		EscapeHelper helper = EscapeHelper.getInstance();
		
		helper.removeHeader("Reachability");
		helper.removeHeader("Brand-Name");
		
	}
	
	
	public static String composeSourceType() {
		// E.g. release 4.4 gives "A_4.4".
		return "A_" + android.os.Build.VERSION.RELEASE;
	}
	
	
	/**
	 * The result looks like "Android/4.4 Operator/214-07 PhoneNumber/not-available ", with every
	 * part ending in a space; the operator part is omitted when the operator string has three
	 * characters or fewer.
	 */
	public static String composeUserAgent(Context ctx) {
		String userAgent = "Android/" + android.os.Build.VERSION.RELEASE + " ";
		
		TelephonyManager tel = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = tel.getNetworkOperator();
		
		if (networkOperator != null && networkOperator.length() > 3) {
			userAgent += "Operator/" + networkOperator.substring(0, 3) + "-" + 
					networkOperator.substring(3) + " ";
		}
		
		String phoneNumber = tel.getLine1Number();
		if (phoneNumber != null && phoneNumber.length() > 0) {
			userAgent += "PhoneNumber/" + phoneNumber + " ";
		}
		else {
			userAgent += "PhoneNumber/not-available ";
		}
		
		return userAgent;
	}
	
	
	public static String composeLanguage() {
	    // Language and country of the default locale, e.g. "es_ES".
	    return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
	}
	
	
	public static String composeAppLang(Context ctx) {
        // The language comes from the app's resource configuration but the country from the
        // default locale, so the pair can differ from composeLanguage's.
        return ctx.getResources().getConfiguration().locale.getLanguage() + "_" + Locale.getDefault().getCountry();
    }	
	
	
	public static String getCodDevice(Context ctx) {
		DeviceHelper d = new DeviceHelper(ctx);
		String code = d.getUUID();
		Log.d("HeaderUtils", code);
	    return d.getUUID();
	}
	

	/**
	 * Returns the telephony device id. When that is null or empty, it builds a 15-character id
	 * instead: "35" plus 13 digits, each the length modulo 10 of one Build field, so a 7-character
	 * MANUFACTURER contributes 7.
	 */
	public static String getDeviceId(Context ctx) {
		TelephonyManager tel = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

		String imei = tel.getDeviceId();

		if (imei == null || imei.length() <= 0) {
			String composedId = "35" +
						Build.BOARD.length()%10 + Build.BRAND.length()%10 +
						Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
						Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
						Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
						Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
						Build.TAGS.length()%10 + Build.TYPE.length()%10 +
						Build.USER.length()%10; //13 digits
			imei = composedId;
		}

		return imei;

	}

	
	/**
	 * Avoids repeating the maker: manufacturer "Foo" with model "Foo One" yields "Foo One", and
	 * model "One" also yields "Foo One". The prefix check is case-sensitive.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model;
		} 
		else {
			return manufacturer + " " + model;
		}
	}	

}
