/*
 * Binds a cursor of country rows into list rows that show a country name, plus a header letter and
 * a divider line on the first row of each alphabet section. An AlphabetIndexer over the
 * country-name column maps positions to sections. The SectionIndexer methods hand off to it so
 * fast scroll can jump by letter. bindView compares each row's section with the previous row's to
 * decide whether to show the header. changeCursor rebuilds the indexer before passing the new
 * cursor to the superclass.
 */
package com.ellerex.voip.ui.rates;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ellerex.voip.utils.CountryUtils;
import com.dramelor.R;

public class CountryListAdapter extends CursorAdapter implements SectionIndexer {

    private LayoutInflater mInflater;

    private AlphabetIndexer mIndexer;

    /**
     * Section letters for the indexer: the leading space and the digits give sections to names
     * that start with them, and Ñ gets its own section between N and O.
     */
    private final static String ALPHABET_INDEXER = " 0123456789ABCDEFGHIJKLMNÑOPQRSTUVWXYZ";

    /**
     * Resolved once from the first cursor and reused by changeCursor and bindView, so every later
     * cursor must have the name column at the same index.
     */
    private int Country_Name_Index;

    public CountryListAdapter(Context context, Cursor c) {

        // The true flag asks CursorAdapter to requery automatically when the underlying data
        // changes.
        super(context, c, true);
        mInflater = LayoutInflater.from(context);
        Country_Name_Index = CountryUtils.getCountryNameColumnIndex(c);
        mIndexer = new AlphabetIndexer(c, Country_Name_Index, ALPHABET_INDEXER);
    }

    @Override
    public int getPositionForSection(int section) {
        return mIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return mIndexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return mIndexer.getSections();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ViewHolder holder = (ViewHolder) view.getTag();

        // Kept on the holder so click listeners can read the code from the row view's tag without
        // touching the cursor.
        holder._countryCode = cursor.getString(cursor.getColumnIndex("country_code"));

        int position = cursor.getPosition();

        // Row 0 always gets a header. A later row gets one only when its section differs from the
        // previous row's: if row 3 is Austria and row 4 is Bolivia, sections A and B differ, so
        // row 4 shows "B".
        if (position == 0) {
            String section = (String) getSections()[getSectionForPosition(position)];
            holder._headerView.setText(section);
            holder._headerView.setVisibility(View.VISIBLE);
            holder._section_line.setVisibility(View.VISIBLE);
        } else if (getSectionForPosition(position) != getSectionForPosition(position - 1)) {
            String section = (String) getSections()[getSectionForPosition(position)];
            holder._headerView.setText(section);
            holder._headerView.setVisibility(View.VISIBLE);
            holder._section_line.setVisibility(View.VISIBLE);
        } else {
            // Views are recycled, so a header left visible by an earlier bind must be hidden
            // explicitly.
            holder._headerView.setVisibility(View.GONE);
            holder._section_line.setVisibility(View.GONE);
        }

        holder._countryText.setText(cursor.getString(Country_Name_Index));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        final View v = mInflater.inflate(R.layout.country_list_item, null);

        ViewHolder holder = new ViewHolder(v);
        v.setTag(holder);

        return v;
    }

    /**
     * Looked-up child views of one row plus that row's country code; newView stores it as the view
     * tag, and bindView and the click listeners read it back.
     */
    public static class ViewHolder {
        public TextView _headerView;

        public TextView _countryText;

        public String _countryCode;

        public View _section_line;

        public ViewHolder(View v) {
            _headerView = (TextView) v.findViewById(R.id.country_cell_section);
            _countryText = (TextView) v.findViewById(R.id.country_cell_name);
            _section_line = v.findViewById(R.id.country_section_line);
        }

    }

    @Override
    public void changeCursor(Cursor cursor) {

        // Rebuilt first because the old indexer still points at the old cursor, which
        // super.changeCursor closes, and the next bind asks the indexer for sections.
        mIndexer = new AlphabetIndexer(cursor, Country_Name_Index, ALPHABET_INDEXER);
        super.changeCursor(cursor);
    }

}
