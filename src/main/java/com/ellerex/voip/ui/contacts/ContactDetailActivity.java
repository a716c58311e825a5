/*
 * Shows one device contact, found by the Phone._ID string extra, with its photo, its name and one
 * tappable row per phone number. Rows for international numbers start a remote lookup through
 * their own LoadRateAsync, which fills in the price and country when the reply arrives. If the
 * activity was started with the "select_phone" action, tapping a row returns the number to the
 * caller as the "phone_number" extra and finishes. Otherwise the tap places a call through
 * CallManager.
 */
package com.ellerex.voip.ui.contacts;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.voip.CallManager;
import com.ellerex.voip.Constants;
import com.ellerex.voip.model.dto.DestinationDetailDTO;
import com.ellerex.voip.model.dto.GetDestinationDetailRequestDTO;
import com.ellerex.voip.model.dto.GetDestinationDetailResponseDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;
import com.ellerex.voip.tasks.common.GetDestinationDetailTask;
import com.ellerex.voip.utils.ContactsUtils;
import com.ellerex.voip.utils.CountryUtils;
import com.ellerex.voip.utils.StringUtils;
import com.dramelor.R;

public class ContactDetailActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * DATA3, DATA2 and DATA1 are the label, type and number columns of a phone data row;
     * addPhoneRow reads only the type and the number.
     */
    private static final String[] numbersProjection = new String[] { 
	    Phone.DATA3,
	    Phone.DATA2,
	    Phone.DATA1};	
	
    private LayoutInflater mLayoutInflater;
    
    private String mContactID;
    private LinearLayout mContentContainer;
    /**
     * Set from the intent action in onCreate, and decides what a row tap does.
     */
    private boolean returnNumber = false;
    
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail_activity);
		
		setTitle(R.string.contact_detail_title);
		
		// ContactsFragment starts this screen with the "select_phone" action when it needs a
		// number picked rather than dialed.
		if("select_phone".equals(getIntent().getAction())){
		    returnNumber = true;
		}
		
		mLayoutInflater = getLayoutInflater();
		mContentContainer = (LinearLayout) findViewById(R.id.contact_detail_container);
		
		mContactID = getIntent().getStringExtra(Phone._ID);
		loadPhoto();
		loadContactName();
		setupNumbers();
		
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.comm_ic_ab_previous);
		
		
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
	
	private void setupNumbers(){
		// The query yields one cursor row per phone number stored for the contact, so a contact
		// with no numbers leaves the container empty.
		String where = Phone.CONTACT_ID + " =?";
		Cursor contactPhonesCursor = getContentResolver().query(Phone.CONTENT_URI, 
				numbersProjection, where, new String[] {mContactID}, null);
		
		while (contactPhonesCursor.moveToNext()) {
			addPhoneRow(contactPhonesCursor);
		}
		contactPhonesCursor.close();
	}
	
	private void addPhoneRow(Cursor contact){
		final int numberType = contact.getInt(contact.getColumnIndex(Phone.DATA2)); 
		final String phoneNumber = contact.getString(contact.getColumnIndex(Phone.DATA1));
		
		View phoneContainer =  mLayoutInflater.inflate(R.layout.contact_detail_phone_row, null);
		
		// The first row gets the top-rounded background and the last row the bottom one, while
		// middle rows keep the layout's own. With a single number isFirst matches first, so only
		// the top background is used.
		if(contact.isFirst()){
			phoneContainer.setBackgroundResource(R.drawable.topup_btn_top_selector);
		} else if(contact.isLast()){
			phoneContainer.setBackgroundResource(R.drawable.topup_btn_bottom_selector);
		}
		
		ImageView icon = (ImageView) phoneContainer.findViewById(R.id.contact_detail_phone_icon);
		icon.setImageResource(ContactsUtils.iconResourceForPhoneType(numberType));
		
		TextView phone = (TextView) phoneContainer.findViewById(R.id.contact_detail_number);
		phone.setText(phoneNumber);
		
		// The number is kept on the view so onClick can read it back after the cursor has been
		// closed.
		phoneContainer.setTag(phoneNumber);
		TextView ratePrice = (TextView) phoneContainer.findViewById(R.id.contact_detail_rate);
		TextView rateCountry = (TextView) phoneContainer.findViewById(R.id.contact_detail_country);
		// Each row gets its own LoadRateAsync holding that row's text views, so replies update the
		// right row even when several lookups run at once.
		if(CallManager.isInternationalNumber(this, phoneNumber)){
			new LoadRateAsync(ratePrice, rateCountry).getRateFromNumber(phoneNumber);
		}
		
		phoneContainer.setOnClickListener(this);
		
		mContentContainer.addView(phoneContainer);
	}
	
	private void loadPhoto(){
		Bitmap bmp = ContactsUtils.loadPhoto(this, mContactID);
		if(bmp != null){
			ImageView image = (ImageView) findViewById(R.id.contact_detail_image);
			image.setImageBitmap(bmp);
		}
	}
	
	private void loadContactName(){
		String name = ContactsUtils.loadContactName(this, mContactID);
		if(name != null){
			TextView nameLabel = (TextView) findViewById(R.id.contact_detail_fullname);
			nameLabel.setText(name);
		}
	}
	
	private class LoadRateAsync implements NotifiedHttpRequest{

		private TextView mRatePrice;
		private TextView mRateCountry;
		
		public LoadRateAsync(TextView ratePrice, TextView rateCountry){
			mRatePrice = ratePrice;
			mRateCountry = rateCountry;
		}
		
		public void getRateFromNumber(String number){
			GetDestinationDetailRequestDTO data = new GetDestinationDetailRequestDTO();
			// CallManager localizes the number before it is sent as the request's destination.
			data.setDestinationNumber(CallManager.localizePhoneNumber(ContactDetailActivity.this, number));
			
			new GetDestinationDetailTask(this, Constants.DESTINATION_DESC_TAG).execute(data);
		}
		
		@Override
		public void notifySuccess(BetterHttpResponse response, int task) {
			GetDestinationDetailResponseDTO data = (GetDestinationDetailResponseDTO) response.getDataObject();
			// A reply without destination data leaves the row's price and country as the layout
			// shows them.
			if(data.getData() != null){
				DestinationDetailDTO destination = data.getData();
				String value = StringUtils.ThreeCentimsOnly(destination.getDestinationAmount());
				
				mRatePrice.setText(value + " " + getString(R.string.currency_unit));
				mRateCountry.setText(CountryUtils.completeCountryFromCode(ContactDetailActivity.this, destination.getCountryCode()));
			}
			
		}

		@Override
		public void notifyErrorConnecting(Exception e, int task) {
			
		}

		@Override
		public void notifyError(BetterHttpResponse response, int task) {
			// Only a destination lookup whose reply carries response code "405" changes the row,
			// to a dash with no country. Other errors and connection failures leave the row as it
			// was.
			if(task == Constants.DESTINATION_DESC_TAG){
				GetDestinationDetailResponseDTO data = (GetDestinationDetailResponseDTO) response.getDataObject();
				if(data != null && "405".equals(data.getResponseCode())){
					mRatePrice.setText(" - ");
					mRateCountry.setText("");
				}
			}
		}

		@Override
		public void notifyNoConnection(int task) {
			
		}
		
	}

	@Override
	public void onClick(View v) {
		// In select mode, the number goes back in the result and the screen closes. Otherwise
		// CallManager places the call and the screen stays open.
		final String phoneNumber = (String) v.getTag();
		if(returnNumber){
			Intent intent = new Intent();
			intent.putExtra("phone_number", phoneNumber);
			setResult(RESULT_OK,intent );
			finish();
		} else{
			CallManager.getInstance().placeCall(this, phoneNumber);
		}
	}

	 
}
