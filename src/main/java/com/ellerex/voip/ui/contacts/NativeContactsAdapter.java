/*
 * Binds rows of a contacts cursor to inflated row views, showing each contact's display name and a
 * section header only on the first row of each section. newView inflates a row and attaches a
 * ViewHolder as its tag, and bindView fetches that holder and fills it from the cursor's current
 * row. The holder decides on the header by comparing the section of the current position with that
 * of the previous one, using the superclass's getSections and getSectionForPosition.
 */
package com.ellerex.voip.ui.contacts;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.R;

public class NativeContactsAdapter extends ContactsAdapter{

	private LayoutInflater mInflater;
    
	/**
	 * Class constructor
	 * @param context
	 * @param c
	 */
    public NativeContactsAdapter (Context context, Cursor c) {
    	super(context, c, true);
    	mInflater = LayoutInflater.from(context);
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    	// The cast relies on the view having come from newView, which is where the holder tag is
    	// set.
    	ViewHolder holder = (ViewHolder)view.getTag();
    	holder.populateView(cursor);
    }
 
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	View v = mInflater.inflate(R.layout.contacts_fragment_row, null);
    	ViewHolder vh = new ViewHolder(v);
    	v.setTag(vh);
    	return v;
    };
     
    class ViewHolder{
     	
    	TextView fullNameView;
    	TextView headerView;
    	View headerLine;
    	 
    	long contactId;
    		
    	public ViewHolder(View v) {
    		headerView = (TextView) v.findViewById(R.id.contacts_row_section);
    		fullNameView = (TextView) v.findViewById(R.id.contacts_row_fullname);
    		headerLine = v.findViewById(R.id.contacts_row_section_line);
    	}
    	
    	public void populateView(Cursor c) {
    		
    		int position = c.getPosition();
    		final String section;
    		// Position 0 has no previous row to compare with, so the first row always shows its
    		// section header.
    		if (position == 0) {
                section = (String)getSections()[getSectionForPosition(position)];
    			headerView.setText(section);
    			headerView.setVisibility(View.VISIBLE);
    			headerLine.setVisibility(View.VISIBLE);
			}
			else {  
				// A header appears only where the section changes. For example, if positions 3 and
				// 4 fall in sections 1 and 2, row 4 shows the header for section 2.
				if (getSectionForPosition(position) != getSectionForPosition(position - 1)) {
					section = (String)getSections()[getSectionForPosition(position)];
					headerView.setText(section);
					headerView.setVisibility(View.VISIBLE);
					headerLine.setVisibility(View.VISIBLE);
				}
				else {
					// Hiding the header is done explicitly because a recycled row may still show a
					// header from an earlier binding.
					headerView.setVisibility(View.GONE);
					headerLine.setVisibility(View.GONE);
				}
				
			}
    		String name  = c.getString(c.getColumnIndex("display_name"));
    		fullNameView.setText(name);
    		contactId = c.getLong(c.getColumnIndex("_id"));
    	}
    }

}
