/*
 * Shows a searchable country list and opens the rate detail screen for a tapped country. All
 * queries go through one CursorLoader id: each change to the search text restarts it with a LIKE
 * filter over the name column and tags. onLoadFinished creates the adapter once and afterwards
 * swaps new cursors into it. Loading starts on resume and whenever the pager reports the fragment
 * visible; becoming hidden abandons the current loader. onCreateView must run before any result
 * arrives so mList and mCountryColumn are set.
 */
package com.ellerex.voip.ui.rates;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.normetix.ui.CustomHome;
import com.ellerex.voip.App;
import com.ellerex.voip.providers.CountryProvider;
import com.ellerex.voip.utils.CountryUtils;
import com.ellerex.voip.utils.StringUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

public class CountryListFragment extends Fragment implements AdapterView.OnItemClickListener,
        CustomHome.ViewPagerVisibilityListener, LoaderManager.LoaderCallbacks<Cursor> {

    private static final String LOG_TAG = "CountryFragment";

    /**
     * The single loader id, reused so each new query replaces the previous one instead of running
     * beside it.
     */
    private static final int QUERY_TOKEN_COUNTRIES = 1;

    /**
     * Public so a hosting activity can replace the list's click listener.
     */
    public ListView mList;

    private EditText mSearchEdit;

    private CountryListAdapter mAdapter;

    private Cursor mCursor;

    /**
     * Localized country-name column, used as the first search field in the filter clause.
     */
    private String mCountryColumn;

    /**
     * Last loader built in onCreateLoader, kept so the hidden branch of onVisibilityChanged can
     * abandon it.
     */
    private CursorLoader mCursorLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.country_list_fragment, container, false);

        mList = (ListView) v.findViewById(R.id.country_list);
        mList.setOnItemClickListener(this);
        mList.setFastScrollEnabled(true);
        mSearchEdit = (EditText) v.findViewById(R.id.search_country_edit);
        mSearchEdit.addTextChangedListener(filterTextWatcher);

        mCountryColumn = CountryUtils.getCountryNameColumn();

        return v;
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean initial) {

        if (visible) {
            getActivity().setTitle(R.string.countries_title);
            App.getDefaultTracker().setScreenName(getString(R.string.com_ellerex_voip_ui_rates_CountryListFragment));
            App.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
            loadCountries();

        } else if (mCursorLoader != null) {
            // An abandoned loader keeps its data but stops reporting new results; the field is
            // cleared so the next load creates a fresh loader.
            mCursorLoader.abandon();
            mCursorLoader = null;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        loadCountries();
    }

    private void loadCountries() {

        loadCountries(null, null);
    }

    private void loadCountries(String whereClause, String[] args) {

        LoaderManager loaderManager = getLoaderManager();
        Bundle b = new Bundle();

        // Stored under "where_clause", the key onCreateLoader reads back; null loads every
        // country.
        b.putString("where_clause", whereClause);

        Loader<Cursor> loader = getLoaderManager().getLoader(QUERY_TOKEN_COUNTRIES);
        // initLoader reuses an existing loader with its old arguments, so restartLoader is needed
        // once one exists for the new clause to take effect.
        if (loader == null) {

            this.getLoaderManager().initLoader(QUERY_TOKEN_COUNTRIES, b, this);

        } else {
            loaderManager.restartLoader(QUERY_TOKEN_COUNTRIES, b, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), DestinationActivity.class);
        // Clearing the field fires onTextChanged with empty text, which reloads the full list
        // before this screen is shown again.
        mSearchEdit.setText("");

        intent.putExtra(DestinationActivity.COUNTRY_CODE_KEY,
                ((CountryListAdapter.ViewHolder) view.getTag())._countryCode);

        startActivity(intent);
    }

    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Empty text reloads all countries. Otherwise typing d'iv becomes d''iv, giving the
            // clause name like '%d''iv%' OR tags like '%d''iv%'.
            if (StringUtils.isNullOrEmpty(s.toString())) {
                loadCountries();
            } else {
                // Quotes are doubled so the typed text stays inside the SQL literal
                String filter = s.toString().replace("'", "''");
                String clause = mCountryColumn + " like '%" + filter + "%' OR tags like '%"
                        + filter + "%'";

                loadCountries(clause, new String[] { s.toString() });
            }
        }
    };


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        String whereClause = args.getString("where_clause");

        String orderBY = CountryUtils.getCountriesOrderBy();

        // A null projection returns every column; the adapter needs country_code as well as the
        // name column.
        mCursorLoader = new CursorLoader(getActivity(), CountryProvider.CONTENT_URI, null,
                whereClause, null, orderBY);

        return mCursorLoader;

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        mCursor = data;

        // The adapter is built only for the first result; later results go through changeCursor,
        // which also rebuilds the section indexer.
        if (mAdapter == null) {
            mAdapter = new CountryListAdapter(getActivity(), mCursor);
            mList.setAdapter(mAdapter);
        } else {
            mAdapter.changeCursor(mCursor);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        if (mAdapter != null) {
            // swapCursor(null) detaches the cursor without closing it, leaving the loader's cursor
            // to the loader.
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Cleared so that, after the view is recreated, onLoadFinished builds a new adapter and
        // attaches it to the new ListView.
        mAdapter = null;
        mCursorLoader = null;
        mCursor = null;

    }

}
