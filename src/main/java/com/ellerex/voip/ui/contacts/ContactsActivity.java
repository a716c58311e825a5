/*
 * Hosts the ContactsFragment from its layout in call mode, so picking a contact opens the detail
 * screen to choose a number. The fragment then returns that number as this activity's result. The
 * result starts as cancelled, so leaving through back or the home icon reports that nothing was
 * picked. Opening the screen also records a screen view with the app's analytics tracker.
 */
package com.ellerex.voip.ui.contacts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.ellerex.voip.App;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

public class ContactsActivity extends AppCompatActivity {

	
	private static final int CONTACTS_ACTIVITY_CHOOSE_TAG = 40;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_activity);
		setTitle(R.string.contacts_title);
		
		ContactsFragment fragment = (ContactsFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contacts_activity_fragment);
		fragment.setMode(ContactsFragment.CONTACTS_MODE_CALL);
		
		setResult(RESULT_CANCELED);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setIcon(R.drawable.comm_ic_ab_previous);
		getSupportActionBar().setHomeButtonEnabled(true);
		

		App.getDefaultTracker().setScreenName(getString(R.string.com_ellerex_voip_ui_contacts_ContactsFragment));
		App.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	

	
	
}
