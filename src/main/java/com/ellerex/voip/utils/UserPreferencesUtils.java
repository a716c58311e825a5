/*
 * Keeps app state in one private SharedPreferences file: the referrer and whether it was sent, the
 * last rate update time, the most recent consume id, the last language and the user info as JSON.
 * Named wrappers pair fixed keys with generic typed save, retrieve and remove helpers; each helper
 * opens the file again and writes synchronously with commit, returning whether the write
 * succeeded. Missing values come back as null, false or a caller-given default.
 */
package com.ellerex.voip.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ellerex.voip.model.dao.UserInfoDAO;
import com.ellerex.voip.model.dto.UserInfoDTO;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPreferencesUtils {

    /**
     * Every helper reads and writes this one file, so keys must stay unique across all stored
     * values.
     */
    private final static String kSharedPreferencesFile = "SharedPrefs";
    private final static String kLastRateUpdateKey = "kLastRateUpdateKey";
    private final static String kMostRecentConsumeKey = "kMostRecentConsumeKey";
    private static final String kReferrer = "kReferrer";
    private static final String kLastLanguage = "kLastLanguage";

    /**
     * Key for the referrer-sent flag; it reads as false until saved.
     */
    private static final String kReferrerSended = "kReferrerSended";

    public static boolean saveReferrerSendedToPreferences(Context context, boolean referrerSended) {
        return saveToUserPreferences(context, kReferrerSended, referrerSended);
    }

    public static boolean retrieveReferrerSended(Context context) {
        return retrieveBooleanFromUserPreferences(context, kReferrerSended);
    }

    public static boolean saveReferrerToPreferences(Context context, String referrer) {
        Log.d("SAVE_REFERRER", referrer);
        return saveToUserPreferences(context, kReferrer, referrer);
    }

    public static String retrieveReferrer(Context context) {
        return retrieveFromUserPreferences(context, kReferrer);
    }

    public static boolean saveLastRateUpdateToPreferences(Context context, long lastUpdate) {
        return saveLongToUserPreferences(context, kLastRateUpdateKey, lastUpdate);
    }

    /**
     * The caller's default is returned while no update time has been stored.
     */
    public static long retrieveLastRateUpdateToPreferences(Context context, long defaultValue) {
        return retrieveLongFromUserPreferences(context, kLastRateUpdateKey, defaultValue);
    }

    //Save most recent consume id to preferences
    public static boolean saveMostRecentConsumeIdToPreferences(Context context, String consumeId) {
        return saveToUserPreferences(context, kMostRecentConsumeKey, consumeId);
    }

    public static String retrieveMostRecentConsumeIdFromPreferences(Context context) {
        return retrieveFromUserPreferences(context, kMostRecentConsumeKey);
    }

    public static boolean removeMostRecentConsumeFromPreferences(Context context) {
        return removeFromUserPreferences(context, kMostRecentConsumeKey);
    }

    public static String retrieveLastLanguageFromPreferences(Context context) {
        return retrieveFromUserPreferences(context, kLastLanguage);
    }

    public static boolean saveLastLanguageToPreferences(Context context, String lastLanguage) {
        return saveToUserPreferences(context, kLastLanguage, lastLanguage);
    }

    /**
     * Key under which the user info is stored as a serialized JSON string.
     */
    private final static String kUserInfosKey = "kUserInfosKey";

    public static boolean saveUserInfoToPreferences(Context context, UserInfoDTO user) {
        String serialized;
        try {
            // If serialization fails the method returns false before writing, so any previously
            // stored user info stays in place.
            serialized = UserInfoDAO.getInstance().serialize(user).toString();
        } catch (JSONException e) {
            return false;
        }
        return saveToUserPreferences(context, kUserInfosKey, serialized);
    }

    public static UserInfoDTO retrieveUserInfoFromPreferences(Context context) {
        UserInfoDTO ret = null;
        // Null when nothing is stored; malformed stored JSON also ends with null, as the parse
        // error is swallowed.
        String serialized = retrieveFromUserPreferences(context, kUserInfosKey);
        if (serialized != null) {
            try {
                ret = UserInfoDAO.getInstance().create(new JSONObject(serialized));
            } catch (JSONException e) {
            }
        }

        return ret;
    }

    public static void removeUserInfoFromPreferences(Context context) {
        // The commit result is dropped, so callers cannot tell whether removal reached disk.
        removeFromUserPreferences(context, kUserInfosKey);
    }

    static public boolean saveToUserPreferences(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(kSharedPreferencesFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and returns false if the write fails, which is what the save
        // methods pass on to callers.
        return editor.commit();
    }

    static public boolean retrieveBooleanFromUserPreferences(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(kSharedPreferencesFile, Context.MODE_PRIVATE);
        // A key never written reads as false; SharedPreferences throws ClassCastException if the
        // key holds another type.
        return prefs.getBoolean(key, false);
    }

    static public boolean saveToUserPreferences(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(kSharedPreferencesFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    static public String retrieveFromUserPreferences(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(kSharedPreferencesFile, Context.MODE_PRIVATE);
        // Null means the key is absent, which the user info and consume id readers rely on.
        return prefs.getString(key, null);
    }

    static public boolean removeFromUserPreferences(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(kSharedPreferencesFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        return editor.commit();
    }

    static public long retrieveLongFromUserPreferences(Context context, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(kSharedPreferencesFile, Context.MODE_PRIVATE);
        // Long values need their own getter and setter pair, since SharedPreferences stores each
        // type separately.
        return prefs.getLong(key, defaultValue);
    }

    static public boolean saveLongToUserPreferences(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(kSharedPreferencesFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }
}
