/*
 * Shows one country's details and its per-destination rates for the country code passed under
 * COUNTRY_CODE_KEY. onCreate looks up the views, then bindCountry queries the country provider for
 * the name, prefix and analytics label. It also queries the destination provider to fill the rate
 * list, and sets the flag. bindDestinations then renders each rate through DestinationAdapter into
 * a plain LinearLayout and shows a set-up fee taken from the first rate. bindCountry must run
 * first because it fills destinations.
 */
package com.ellerex.voip.ui.rates;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.voip.App;
import com.ellerex.voip.model.dto.RateDTO;
import com.ellerex.voip.providers.CountryProvider;
import com.ellerex.voip.providers.CursorHelper;
import com.ellerex.voip.providers.DestinationProvider;
import com.ellerex.voip.utils.CountryUtils;
import com.ellerex.voip.utils.StringUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

import java.util.ArrayList;
import java.util.List;

public class DestinationActivity extends AppCompatActivity {

    public static final String COUNTRY_CODE_KEY = "country_code";

    public static final String COUNTRY_SPANISH_NAME_KEY = "country_code";

    public static final String COUNTRY_INT_NAME_KEY = "country_code";

    private TextView mCountryName;

    private TextView mPrefix;

    private LinearLayout mDestinationsView;

    private TextView mSetUpFeeValue;

    private ImageView mFlagImg;

    /**
     * Filled by bindCountry in provider order and read by bindDestinations.
     */
    private List<RateDTO> destinations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.destination_layout);

        this.setTitle(R.string.country_detail_title);

        mCountryName = (TextView) findViewById(R.id.destination_country_text);
        mFlagImg = (ImageView) findViewById(R.id.destination_country_flag_img);
        mPrefix = (TextView) findViewById(R.id.destination_country_prefix_text);
        mDestinationsView = (LinearLayout) findViewById(R.id.destinations_view);
        mSetUpFeeValue = (TextView) findViewById(R.id.destionation_set_up_fee_value);

        Intent intent = getIntent();

        String countryCode = intent.getStringExtra(COUNTRY_CODE_KEY);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.getSupportActionBar().setIcon(R.drawable.comm_ic_ab_previous);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        bindCountry(countryCode);

        bindDestinations();
    }

    private void bindCountry(String countryCode) {

        destinations = new ArrayList<RateDTO>();

        Cursor cCountry = getContentResolver().query(CountryProvider.CONTENT_URI, null,
                "country_code=?", new String[] { countryCode }, null);

        // If no country row matches, the name, prefix and analytics hit are skipped, but the
        // destinations and the flag still load.
        if (cCountry.moveToFirst()) {

            int countryNameIndex = CountryUtils.getCountryNameColumnIndex(cCountry);
            String countryName = cCountry.getString(countryNameIndex);

            // The prefix comes from the name_order column with a plus sign added; a stored 34
            // displays as the label followed by +34.
            String contryPrefix = "+" + cCountry.getString(cCountry.getColumnIndex("name_order"));
            mCountryName.setText(countryName);
            mPrefix.setText(getString(R.string.destination_prefix_label) + " " + contryPrefix);

            // Adding the international name gives each country its own screen name in analytics.
            String trackCountry = getString(R.string.com_ellerex_voip_ui_rates_DestinationActivity)
                    + " - " + cCountry.getString(cCountry.getColumnIndex("international_name"));
            App.getDefaultTracker().setScreenName(trackCountry);
            App.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());

        }

        // Closed before the second query so only one cursor is open at a time.
        cCountry.close();

        Cursor c = getContentResolver().query(DestinationProvider.CONTENT_URI, null,
                "country_code=?", new String[] { countryCode }, null);
        RateDTO destination = null;

        // Starting before the first row, moveToNext visits every row once; an empty cursor leaves
        // the list empty.
        while (c.moveToNext()) {
            destination = CursorHelper.rateFromCursor(c);
            destinations.add(destination);
        }

        c.close();

        updateFlag(countryCode);

    }

    private void updateFlag(String countryCode) {

        Bitmap bit = CountryUtils.flagForCountry(this, countryCode);

        if (bit != null) {
            mFlagImg.setImageBitmap(bit);
            mFlagImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the flag's space, so the layout does not shift when
            // a country has no flag.
            mFlagImg.setVisibility(View.INVISIBLE);
        }
    }

    private void bindDestinations() {

        // Rows go straight into a LinearLayout instead of a ListView, so each row is inflated once
        // with no convertView to recycle and no parent.
        DestinationAdapter apdater = new DestinationAdapter(this, R.layout.destination_item,
                destinations);

        int total = apdater.getCount();
        for (int i = 0; i < total; i++) {

            View v = apdater.getView(i, null, null);
            // Padding is in raw pixels, not density-independent units.
            v.setPadding(0, 8, 0, 8);
            mDestinationsView.addView(v);
        }

        // The fee comes only from the first rate's destination rate; the label and value stay
        // hidden when there are no rates or that value is null or empty.
        if (destinations.size() > 0) {
            RateDTO fristRate = destinations.get(0);

            if (!StringUtils.isNullOrEmpty(fristRate.getDestinationRate())) {
                findViewById(R.id.destionation_set_up_fee_label).setVisibility(View.VISIBLE);
                mSetUpFeeValue.setVisibility(View.VISIBLE);

                mSetUpFeeValue.setText(" "
                        + StringUtils.ThreeCentimsOnly(fristRate.getDestinationRate()) + " "
                        + getString(R.string.currency_symbol));
            } else {
                findViewById(R.id.destionation_set_up_fee_label).setVisibility(View.INVISIBLE);
                mSetUpFeeValue.setVisibility(View.INVISIBLE);

            }
        } else {
            findViewById(R.id.destionation_set_up_fee_label).setVisibility(View.INVISIBLE);
            mSetUpFeeValue.setVisibility(View.INVISIBLE);
        }

    }

    class DestinationAdapter extends ArrayAdapter<RateDTO> {

        private LayoutInflater mInflater;

        private int mResourceId;

        public DestinationAdapter(Context context, int resource, List<RateDTO> objects) {

            super(context, resource, objects);

            mInflater = LayoutInflater.from(context);

            mResourceId = resource;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(mResourceId, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Position picks the background: top for the first row, bottom for the last, center
            // otherwise. The footer divider is hidden only on the last row. With a single rate,
            // position 0 is also the last row, but the first branch wins, so it gets the top
            // background and a visible footer.
            if (position == 0) {
                convertView.setBackgroundResource(R.drawable.bg_item_top);
                holder.footer.setVisibility(View.VISIBLE);
            } else if (position == getCount() - 1) {
                convertView.setBackgroundResource(R.drawable.bg_item_bottom);
                holder.footer.setVisibility(View.GONE);
            } else {
                convertView.setBackgroundResource(R.drawable.bg_item_center);
                holder.footer.setVisibility(View.VISIBLE);
            }
            holder.bindView(getItem(position));

            return convertView;
        }

        /**
         * The currency text is set once when the holder is built because it is the same for every
         * row.
         */
        class ViewHolder {

            TextView destinationNane;

            TextView rateValue;
            View footer;

            public ViewHolder(View v) {
                destinationNane = (TextView) v.findViewById(R.id.destination_name_txt);
                rateValue = (TextView) v.findViewById(R.id.destination_rate_txt);
                footer = v.findViewById(R.id.destination_footer_view);

                TextView currency = ((TextView) v
                        .findViewById(R.id.destination_rate_txt_currency));
                currency.setText(" " + getString(R.string.currency_unit));
            }

            public void bindView(RateDTO item) {

                destinationNane.setText(item.getDestination());

                // The amount is passed through ThreeCentimsOnly before display, the same
                // formatting the set-up fee uses.
                rateValue.setText(StringUtils.ThreeCentimsOnly(item.getAmount()));

            }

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
