/*
 * Reads campaign data from an incoming intent's URI: utm_source forwards the URI's campaign params
 * to the default tracker for its next hit, otherwise a referrer parameter becomes the tracker's
 * referrer.
 */
package com.ellerex.voip.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ellerex.voip.App;

public class TrackerHelper {


    public static void onMeasuringReferrals(final Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            if (data.getQueryParameter("utm_source") != null) {
                App.getDefaultTracker().setCampaignParamsOnNextHit(data);
            } else if (data.getQueryParameter("referrer") != null) {
                App.getDefaultTracker().setReferrer(data.getQueryParameter("referrer"));
            }
            // Checked separately from the tracker branch, so the referrer is stored even when
            // utm_source is also present.
            if (data.getQueryParameter("referrer") != null) {
                UserPreferencesUtils.saveReferrerToPreferences(context, data.getQueryParameter("referrer"));
            }
        }
    }
}
