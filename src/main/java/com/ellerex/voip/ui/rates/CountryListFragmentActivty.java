/*
 * Hosts the country list fragment on its own screen, with a back icon in the action bar. When
 * started with the dialog_mode extra set to true, it replaces the list's click handler. A tapped
 * country's code is then returned to the caller as the activity result, instead of opening the
 * detail screen.
 */
package com.ellerex.voip.ui.rates;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dramelor.R;

public class CountryListFragmentActivty extends AppCompatActivity {

    private static final String LOG_TAG = "CountryListFragmentActivty";

    /**
     * Boolean extra; true switches the list into pick-and-return mode.
     */
    public static final String DIALOG_MODE_KEY = "dialog_mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.country_list_activity);

        this.setTitle(R.string.countries_title);

        // The up arrow is hidden but the home button stays enabled with the previous-arrow icon,
        // so tapping the icon reaches onOptionsItemSelected as home.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.getSupportActionBar().setIcon(R.drawable.comm_ic_ab_previous);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        Intent intent = getIntent();

        if (intent.getBooleanExtra(DIALOG_MODE_KEY, false)) {

            // The fragment is declared in the layout, so its view and mList already exist once
            // setContentView returns.
            CountryListFragment fragment = (CountryListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.country_fragment_view);

            fragment.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent();
                    // Returned under the same key DestinationActivity reads, so callers can pass
                    // the result straight on to it.
                    intent.putExtra(DestinationActivity.COUNTRY_CODE_KEY,
                            ((CountryListAdapter.ViewHolder) view.getTag())._countryCode);
                    setResult(RESULT_OK, intent);

                    finish();

                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retVal = true;
        switch (item.getItemId()) {

            // Home acts as back and closes the screen; any other item goes to the default
            // handling.
            case android.R.id.home:

                this.finish();
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

}
