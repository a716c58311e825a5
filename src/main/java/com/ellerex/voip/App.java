/*
 * Sets up process-wide state when the application starts. It creates the analytics tracker and
 * activates Facebook app events when an attribution id exists. It then publishes the API base and
 * config URLs as system properties, builds the static request headers and initializes the session
 * and user-info singletons. On a configuration change it rebuilds the static headers if the device
 * language differs from the last stored one.
 */
package com.ellerex.voip;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.ellerex.voip.logic.utils.HttpClientHelper;
import com.ellerex.voip.utils.HeaderUtils;
import com.ellerex.voip.utils.UserPreferencesUtils;
import com.facebook.AppEventsLogger;
import com.facebook.Settings;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class App extends Application {

    private static final String TAG = "App";
    /**
     * Held statically so getDefaultTracker works without an App reference; it is null until
     * onCreate has run.
     */
    private static Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID");
        try {
            // initializing Facebook Integration
            if (Settings.getAttributionId(getContentResolver()) != null) {
                AppEventsLogger.activateApp(this, Constants.FB_APP_ID);
            }
        } catch (IllegalStateException e) {
            Log.d(TAG, "Facebook Setting Exception again!");
        }

        System.setProperty("baseUrl", Constants.BASE_URL);
        System.setProperty("configUrl", Constants.CONFIG_URL);
        // initializing static headers
        HeaderUtils.setStaticHeaders(getApplicationContext());

        HttpClientHelper.getInstance().setMode(HttpClientHelper.ACCEPT_ALL_CERTS);
        SessionManager.getInstance().initialize(this);
        UserInfoManager.getInstance().initialize(this);
    }

    public static synchronized Tracker getDefaultTracker() {
        return mTracker;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        String lastLng = UserPreferencesUtils.retrieveLastLanguageFromPreferences(this);
        String currentLng = getResources().getConfiguration().locale.getLanguage();

        // If lastLng is null, equals returns false and the headers are rebuilt; stored "es" with
        // current "en" also triggers a rebuild. The stored language is not updated here.
        if (!currentLng.equals(lastLng)) {
            HeaderUtils.setStaticHeaders(getApplicationContext());
        }
    }

    public void hideKeyBoard(IBinder token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
