/*
 * Reads country names from CountryProvider and flag images from the app assets. Spanish or
 * international name columns are chosen from the device's default language. getCountryNameColumn
 * and getCountriesOrderBy use the same language test, so a list sorted by one shows the matching
 * name from the other.
 */
package com.ellerex.voip.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ellerex.voip.providers.CountryProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class CountryUtils {

	/**
	 * Falls back to the code itself when the cursor is null, no row matches or the name is empty;
	 * e.g. an unknown code "ZZ" comes back as "ZZ".
	 */
	public static String completeCountryFromCode(Context ctx, String code) {
		String result = code;
		Cursor cCountry = ctx.getContentResolver().query(CountryProvider.CONTENT_URI, null,
				"country_code=?", new String[] {code},
				null);

		if (cCountry != null) {
			if (cCountry.moveToFirst()) {
		        int countryNameIndex = getCountryNameColumnIndex(cCountry);
				String countryName = cCountry.getString(countryNameIndex);
				if (!StringUtils.isNullOrEmpty(countryName)) {
					result = countryName;
				}
			}
			
			cCountry.close();
		}

		return result;
		
	}
	
	
	public static int getCountryNameColumnIndex(Cursor c) {
        return c.getColumnIndex(getCountryNameColumn());
	}
	
	
	/**
	 * Language "es" selects spanish_name; any other language, e.g. "en", selects
	 * international_name.
	 */
	public static String getCountryNameColumn() {
        String column;
        if (Locale.getDefault().getLanguage().equals("es") || Locale.getDefault().getLanguage().startsWith("es_")) {
        	column = "spanish_name";
        }
        else {
        	column = "international_name";
        }
        
        return column;
	}
	
	
	/**
	 * Sorts ascending on the same column that getCountryNameColumn picks, using the localized
	 * collation.
	 */
	public static String getCountriesOrderBy() {
        String orderBy;
        if (Locale.getDefault().getLanguage().equals("es") || Locale.getDefault().getLanguage().startsWith("es_")) {
        	orderBy = "spanish_name COLLATE LOCALIZED ASC ";
        }
        else {
        	orderBy = "international_name COLLATE LOCALIZED ASC ";
        }
        
        return orderBy;
	}
	
	/**
	 * Loads the asset flags/<code>.jpg and returns a mutable ARGB_8888 copy, recycling the decoded
	 * original; a missing asset throws IOException and the method returns null.
	 */
	public static Bitmap flagForCountry(Context ctx, String countryCode) {
        Bitmap bmp = null;
        try {
            InputStream is = ctx.getAssets().open("flags/" + countryCode + ".jpg");
            Bitmap bi = BitmapFactory.decodeStream(is);
            bmp = bi.copy(Bitmap.Config.ARGB_8888, true);
            bi.recycle();
            if (is != null) {
                is.close();
            }
        } 
        catch (IOException e) {
            e.printStackTrace();
        }
        
        return bmp;
		
	}

}
