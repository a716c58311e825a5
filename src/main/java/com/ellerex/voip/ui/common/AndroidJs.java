package com.ellerex.voip.ui.common;

import android.webkit.JavascriptInterface;

import com.ellerex.voip.App;
import com.google.android.gms.analytics.HitBuilders;

/**
 * This class provide the calling from the html (js code) to this class.
 */
public class AndroidJs {
    AndroidJs() {
	
    }

    @JavascriptInterface
    public void onPayPalConfirmation(String amount, String sessionId) {
	App.getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("Top up").setAction(amount)
		.setLabel(amount + " euros  " + sessionId).build());

    }
}
