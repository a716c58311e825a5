/*
 * Adapts a contacts cursor for a list with fast-scroll sections, handing every SectionIndexer call
 * to an AlphabetIndexer over the display-name column. The indexer is rebuilt on each cursor swap,
 * so section positions follow the new rows.
 */
package com.ellerex.voip.ui.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;
import android.support.v4.widget.CursorAdapter;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;

/**
 * Cursor adapter over the device's contacts that also serves as the list's SectionIndexer.
 * Sections come from the first letter of the display name, matched against ALPHABET_INDEXER.
 */
public abstract class ContactsAdapter extends CursorAdapter implements SectionIndexer {

    private AlphabetIndexer mIndexer;

    /**
     * Each character is one section, by index: 0 is the space, 1 to 10 are the digits and 11 is A,
     * with Ñ between N and O.
     */
    private final static String ALPHABET_INDEXER = " 0123456789ABCDEFGHIJKLMNÑOPQRSTUVWXYZ";

    private int Display_Name_Index;

    public ContactsAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        // c must be non-null here. The column index is kept and reused for every later cursor,
        // which must have the same column layout.
        Display_Name_Index = c.getColumnIndex(Contacts.DISPLAY_NAME);
        mIndexer = new AlphabetIndexer(c, Display_Name_Index, ALPHABET_INDEXER);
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
    public void changeCursor(Cursor cursor) {
        mIndexer = new AlphabetIndexer(cursor, Display_Name_Index, ALPHABET_INDEXER);
        super.changeCursor(cursor);
    }

}
