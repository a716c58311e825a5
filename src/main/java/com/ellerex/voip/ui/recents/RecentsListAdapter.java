/*
 * Shows recent call-consumption records from a cursor as list rows and resolves each callee number
 * against the device contacts. newView inflates a row and attaches a ViewHolder as its tag.
 * bindView reuses that holder, which turns the cursor row into a ConsumeDTO and fills the holder's
 * ContactInf through bindContact before setting the texts, the icon and a background chosen by row
 * position. Tapping the row image calls the listener: the add-contact callback with the row's _id
 * when no contact name matched, otherwise the show-contact callback with the matched contact id.
 */
package com.ellerex.voip.ui.recents;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.widget.CursorAdapter;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerex.voip.model.dto.ConsumeDTO;
import com.ellerex.voip.providers.CursorHelper;
import com.ellerex.voip.utils.ContactsUtils;
import com.ellerex.voip.utils.DateUtils;
import com.ellerex.voip.utils.StringUtils;
import com.dramelor.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class RecentsListAdapter extends CursorAdapter {

	/**
	 * Callbacks fired from the row image; onContactAdd receives the recents cursor's _id, while
	 * onContactShow receives the contacts-provider row id of the matched contact.
	 */
	public interface RecentsListContactListener {
		void onContactAdd(long cursorId);

		void onContactShow(String id);
	}

	/**
	 * Per-holder result of the last contact lookup; every field is null when the number has no
	 * distinct contact name.
	 */
	class ContactInf {
		public String contactId;
		public String displayName;
		public String calleeNumber;
		public String phoneLabel;
		public String lookup;

	}

	private LayoutInflater mInflater;
	private final RecentsListContactListener mListener;
	/**
	 * Parses the server's date and hour text, joined by a space, in the Madrid time zone set by
	 * the constructor; the result is re-rendered in the device's date format.
	 */
	private SimpleDateFormat mServerFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", new Locale("es", "ES"));
	private final Context mCtx;

	public RecentsListAdapter(Context ctx, Cursor c, RecentsListContactListener l) {
		// The true flag is CursorAdapter's auto-requery option, so the list refreshes when the
		// cursor's data changes.
		super(ctx, c, true);
		mCtx = ctx;
		mInflater = LayoutInflater.from(ctx);
		mListener = l;
		mServerFormat.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));
	}

	/**
	 * Writes into the holder's ContactInf in both branches, so values left by a previously bound
	 * row are always overwritten when the view is recycled.
	 */
	private void bindContact(String phoneNumber, ViewHolder v) {
		ContactInf inf = v.inf;

		String displayName = null;
		String localId = null;
		String phoneLabel = null;
		String lookup = "";
		// Stays -1 when no lookup runs or nothing matches; such rows end up in the no-contact
		// branch because displayName stays null.
		int ctype = -1;
		// Only numbers accepted by isGlobalPhoneNumber are queried; for any other number the row
		// is treated as having no contact.
		if(PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {

			Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
			String[] mPhoneNumberProjection = {
					ContactsContract.PhoneLookup._ID,
					ContactsContract.PhoneLookup.DISPLAY_NAME,
					ContactsContract.PhoneLookup.LOOKUP_KEY,
					ContactsContract.PhoneLookup.LABEL,
					ContactsContract.PhoneLookup.TYPE
			};
			Cursor cur = mCtx.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
			// Only the first matching contact is used when several share the number.
			if (cur.moveToNext()) {
				localId = cur.getString(0);
				displayName = cur.getString(1);
				lookup = cur.getString(2);
				phoneLabel = cur.getString(3);
				ctype = cur.getInt(4);
			}
			cur.close();
		}
		// A contact whose display name is just the number itself counts as no match, so the row
		// keeps the add-contact icon.
		if(StringUtils.isNullOrEmpty(displayName) || displayName.equals(phoneNumber)) {
			inf.contactId = null;
			inf.calleeNumber = null;
			inf.displayName = null;
			inf.phoneLabel = null;
			inf.lookup = null;	
		}
		else {
			inf.contactId = localId;
			inf.calleeNumber = phoneNumber;
			inf.displayName = displayName;
			
			// A positive resource id means a built-in phone type with a localized label; otherwise
			// the provider's own label text is shown.
			int rname = ContactsUtils.labelResourceForPhoneType(ctype);
			if (rname > 0) inf.phoneLabel = mCtx.getString(rname);
			else inf.phoneLabel = phoneLabel;		
			
			inf.lookup = lookup;	
		}

	}


	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The holder was attached in newView, so every view passed here already carries one.
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.populateView(cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View retView = mInflater.inflate(R.layout.recents_fragment_row, null);

		ViewHolder holder = new ViewHolder(retView, false);
		retView.setTag(holder);
		return retView;

	}

	public class ViewHolder implements View.OnClickListener {
		TextView title;
		TextView date;
		TextView subtitle;
		TextView cost;
		ImageView image;
		View container;
		ContactInf inf;
		long cursorId;

		public ViewHolder(View container, boolean isLoading) {
			this.title = (TextView) container.findViewById(R.id.recents_row_title);
			this.subtitle = (TextView) container.findViewById(R.id.recents_row_subtitle);
			this.date = (TextView) container.findViewById(R.id.recents_row_date);
			this.cost = (TextView)container.findViewById(R.id.recents_row_cost);
			this.image = (ImageView)container.findViewById(R.id.recents_row_image);
			this.inf = new ContactInf();;
			this.container = container;
		}

		public void populateView(Cursor cursor) {
			ConsumeDTO c = CursorHelper.consumeFromCursor(cursor);
			bindContact(c.getCalleeNumber(), this);
			// Padding is saved first because setBackgroundResource can replace a view's padding
			// with the drawable's own; it is restored after the background is set.
			int paddingBottom = container.getPaddingBottom();
			int paddingTop = container.getPaddingTop();
			int paddingRight = container.getPaddingRight();
			int paddingLeft = container.getPaddingLeft();

			// A cursor with a single row is both first and last, so that row gets the top
			// background.
			if (cursor.isFirst()) {
				container.setBackgroundResource(R.drawable.recents_fragment_row_top_selector);
			} else if (cursor.isLast()) {
				container.setBackgroundResource(R.drawable.recents_fragment_row_bottom_selector);
			} else {
				container.setBackgroundResource(R.drawable.recents_fragment_row_center_selector);
			}

			container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

			// The same displayName test drives onClick, so the icon shown always matches the
			// callback a tap fires.
			if (StringUtils.isNullOrEmpty(inf.displayName)) {
				title.setText(c.getCalleeNumber());
				image.setImageResource(R.drawable.ic_add_contact_selector);
			} else {
				title.setText(inf.displayName);
				image.setImageResource(R.drawable.ic_contact_details_selector);
			}

			String duration = DateUtils.formattedMinutesFromMinuteSecondsNoFormated(c.getDuration());
			// The subtitle becomes the label alone, the duration alone, or "label - duration" when
			// both are non-empty.
			if (StringUtils.isNullOrEmpty(inf.phoneLabel))
				subtitle.setText(duration);
			else {
				if (StringUtils.isNullOrEmpty(duration))
					subtitle.setText(inf.phoneLabel);
				else
					subtitle.setText(inf.phoneLabel + " - " + duration);
			}

			// mContext is the context held by CursorAdapter.
			DateFormat df = android.text.format.DateFormat.getDateFormat(mContext);

			try {
				// If the joined text does not parse, the raw date is shown instead.
				date.setText(df.format(mServerFormat.parse(c.getDate() + " " + c.getHour())));
			} catch (ParseException e) {
				e.printStackTrace();
				date.setText(c.getDate());
			}
			// A null rounded amount leaves the cost text empty rather than showing the currency
			// sign alone.
			String amount = StringUtils.stringDoubleRoundedTwoDigits(c.getAmount());
			if (amount != null) {
				cost.setText(amount + " " + "€");
			} else {
				cost.setText("");
			}
			// Saved for onContactAdd; the click listener is set again on each bind, so the holder
			// always reports the row it shows now.
			cursorId = cursor.getLong(cursor.getColumnIndex("_id"));
			image.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (StringUtils.isNullOrEmpty(inf.displayName)) {
				mListener.onContactAdd(cursorId);
			} else {
				mListener.onContactShow(inf.contactId);
			}
		}
	}

}
