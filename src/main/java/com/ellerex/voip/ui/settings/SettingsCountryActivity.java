/*
 * Hosts the country-editing screen from the settings_country layout, puts a back icon on the
 * action bar, records a screen view in analytics, and closes when the home button is tapped.
 */
package com.ellerex.voip.ui.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.ellerex.voip.App;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

public class SettingsCountryActivity extends AppCompatActivity{
	private static final String LOG_TAG = "CountryListFragmentActivty";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_country);
    	setTitle(R.string.countries_title);
    	// The up arrow is turned off and replaced by the back icon, while setHomeButtonEnabled
    	// keeps the home area clickable so that onOptionsItemSelected receives android.R.id.home.
    	getSupportActionBar().setDisplayHomeAsUpEnabled(false); 
    	getSupportActionBar().setIcon(R.drawable.comm_ic_ab_previous);
    	getSupportActionBar().setHomeButtonEnabled(true);
    	//Track
		App.getDefaultTracker().setScreenName(getString(R.string.com_ellerex_voip_ui_settings_SettingsCountryActivity));
		App.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {
		    case android.R.id.home:
		    	// finish() sets no result itself, so the caller sees RESULT_CANCELED unless the
		    	// content set a result first.
		    	finish();
		        break;
		    default:
		        retval = super.onOptionsItemSelected(item);
	    }
    	return retval;
	}
}
