/*
 * Lists the device's contacts that have a phone number and sit in a visible group, sorted by name,
 * and narrows the list by name as the user types in the search field. Queries run through an
 * AsyncQueryHandler, and each finished cursor goes to setupList, which creates or refreshes the
 * NativeContactsAdapter. A tap opens ContactDetailActivity to view the contact. In call mode the
 * tap starts it for a result instead, so the chosen number comes back in onActivityResult and is
 * passed on as the host activity's result under CONTACTS_PHONE_SELECTED_KEY.
 */
package com.ellerex.voip.ui.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.normetix.ui.CustomHome;
import com.ellerex.voip.App;
import com.ellerex.voip.utils.ContactsUtils;
import com.ellerex.voip.utils.StringUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

public class ContactsFragment extends Fragment implements CustomHome.ViewPagerVisibilityListener, AdapterView.OnItemClickListener {

	private static final int CONTACTS_ACTIVITY_CHOOSE_TAG = 40;
	private static final String[] numbersProjection = new String[] { 
		    Phone.DATA3,
		    Phone.DATA2,
		    Phone.DATA1
		};
		
	public static final String CONTACTS_PHONE_SELECTED_KEY = "PhoneSelected";
	public static final String CONTACTS_MODE_KEY = "ConctactsMode";
	
	public static final int CONTACTS_MODE_DETAIL = 1;
	public static final int CONTACTS_MODE_CALL = 2;
	
	private Context mCtx;
	
	private ListView mListView;
	private EditText mSearchEdit;
	private View mLoading;
	private View mRoot;
	
	/**
	 * The mode is read at each click, so a host can set it after the view is built, as
	 * ContactsActivity does.
	 */
	private int mMode = CONTACTS_MODE_DETAIL;
	
	private NativeContactsAdapter mAdapter;
	
	public static ContactsFragment newInstance(){
		ContactsFragment fragment = new ContactsFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = getActivity();
		
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.contacts_fragment, container, false);
		mListView = (ListView) mRoot.findViewById(R.id.contacts_list);
		mLoading = mRoot.findViewById(R.id.contacts_loading);
		
		mSearchEdit = (EditText)mRoot.findViewById(R.id.contacts_search_field);
		
		initializeSearchBar();
		
		loadAllContacts();
		
		return mRoot;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.contacts_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case R.id.contacts_menu_add:
				doCreateNativeContact();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Values other than the two modes are ignored, and the mode stays unchanged.
	 */
	public void setMode(int mode){
		if(mode == CONTACTS_MODE_CALL || mode == CONTACTS_MODE_DETAIL){
			mMode = mode;
		}
	}
	
	/**
	 * Returns the number as the host activity's result and closes the host.
	 */
	private void selectedPhone(String phone){
		Intent intent = new Intent();
		intent.putExtra(CONTACTS_PHONE_SELECTED_KEY, phone);
		getActivity().setResult(Activity.RESULT_OK, intent);
		
		getActivity().finish();
	}
	
	/**
	 * ContactDetailActivity, started by callContact, answers with the picked number under
	 * "phone_number". That number is forwarded under this fragment's key and the host is closed. A
	 * cancelled pick leaves the host open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			String phoneNumber = data.getStringExtra("phone_number");
			Intent intent = new Intent();
			intent.putExtra(CONTACTS_PHONE_SELECTED_KEY, phoneNumber);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initializeSearchBar(){
		mSearchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {  
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field reloads the full list. Any other text adds a condition that the
				// name contains it anywhere; for example, typing "an" gives the arguments "0",
				// "%an%" and "1".
				if(StringUtils.isNullOrEmpty(s.toString())){
					loadAllContacts();
				} else{
					loadContacts(
							new StringBuilder()
								.append(Contacts.HAS_PHONE_NUMBER)
								.append(">? AND ")
								.append(Contacts.DISPLAY_NAME)
								.append(" like ? AND ")
								.append(Contacts.IN_VISIBLE_GROUP)
								.append(" =?")
								.toString(),
								new String[] {"0", "%" + s.toString() + "%", "1"});
				}
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// The adapter closes the cursor it holds.
		if (mAdapter != null) {
			mAdapter.changeCursor(null);
		}
		super.onDestroy();
	}

	/**
	 * The first finished query builds the adapter, and later ones swap its cursor. In both cases
	 * the spinner is hidden and the list is shown.
	 */
	private void setupList(Cursor cursor){
		if(mAdapter == null){
			mAdapter = new NativeContactsAdapter(mCtx, cursor);
		} else {
			mAdapter.changeCursor(cursor);
		}
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setFastScrollEnabled(true);
		
		mLoading.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}
	
	private void loadAllContacts(){
		// The filter keeps contacts that have a phone number and belong to a visible group.
		loadContacts(
			Contacts.HAS_PHONE_NUMBER + ">? AND " + Contacts.IN_VISIBLE_GROUP + " =?",
			new String[]{
					"0", "1"
		});
	}
	
	private void loadContacts(String where, String [] args){
	    String selection = null;
	    String[] selectionArgs = null;
	    
	    // COLLATE LOCALIZED orders names by the device locale's rules.
	    String sortOrder = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
	    
	    if(where != null){
	    	selection = where;
	    }
	    
	    if(args != null){
	    	selectionArgs = args;
	    }
	    
	    
	    // The handler is built once and reused, so every query shares one token.
	    if(mQueryHandler == null){
	    	mQueryHandler = new AsyncQueryHandler(mCtx.getContentResolver()) {
	    		
	    		
	    		@Override
	    		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
	    			super.onQueryComplete(token, cookie, cursor);
	    			// Results for any other token are ignored.
	    			if(token == CONTACTS_CURSOR_TOKEN){
	    				setupList(cursor);
	    			}
	    		}
	    	};
	    } else{
	    	// Drop the pending query so only the latest search result is shown
	    	mQueryHandler.cancelOperation(CONTACTS_CURSOR_TOKEN);
	    }
	    
	    // A null projection asks the provider for all contact columns.
	    mQueryHandler.startQuery(CONTACTS_CURSOR_TOKEN, null, Contacts.CONTENT_URI, null, selection, selectionArgs, sortOrder);
		
	}
	
	/**
	 * Token that ties each query to its completion callback and to cancelOperation.
	 */
	private static final int CONTACTS_CURSOR_TOKEN = 342;
	private AsyncQueryHandler mQueryHandler = null;
	private void doCreateNativeContact(){
		// Hands off to the platform's insert-contact screen, and no result is expected back.
		Intent insertIntent = new Intent(Intent.ACTION_INSERT);
		insertIntent.setType(Contacts.CONTENT_TYPE);
		startActivity(insertIntent);
	}
	
	private void showChoosePhoneDialog(final String[] phones){
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
   	 	dialog.setTitle(R.string.contacts_select_number)
   	 	.setItems(phones, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Entries follow composeContactPhone's "label - number" format, so the second
				// piece of the split is taken as the number.
				String phone = phones[which].split(" - ")[1];
				selectedPhone(phone);
			}
		});
   	    
   	 	AlertDialog phoneDialog = dialog.create();
   	 	phoneDialog.show();
	}
	
	/**
	 * Clears the search field first, which reloads the full list through the text watcher. It then
	 * starts the detail screen in select_phone mode and waits for a result.
	 */
	private void callContact(final long id){
		mSearchEdit.setText("");
		Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
		intent.putExtra(Phone._ID, String.valueOf(id));
		intent.setAction("select_phone");
		startActivityForResult(intent, CONTACTS_ACTIVITY_CHOOSE_TAG);
	}
	
	
	private String composeContactPhone(Cursor contact){
		String phoneLabel = contact.getString(contact.getColumnIndex(Phone.DATA3));
		final int numberType = contact.getInt(contact.getColumnIndex(Phone.DATA2)); 
		final String phoneNumber = contact.getString(contact.getColumnIndex(Phone.DATA1));
		
		// A positive resource id means the type has a standard label, which replaces the custom
		// DATA3 label.
		int phoneTypeResource = ContactsUtils.labelResourceForPhoneType(numberType); 
		if(phoneTypeResource > 0){
			phoneLabel = getString(phoneTypeResource);
		}
		
		return phoneLabel + " - " + phoneNumber;
	}
	
	/**
	 * Works like callContact but sends no action and asks for no result, so the detail screen
	 * dials instead of returning a number.
	 */
	private void openContact(final long id){
		mSearchEdit.setText("");
		Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
		intent.putExtra(Phone._ID, String.valueOf(id));
		startActivity(intent);
	}
	

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		((App)(getActivity().getApplication())).hideKeyBoard(mSearchEdit.getWindowToken());
		
		// The adapter's row id is passed on as the contact id.
		if(mMode == CONTACTS_MODE_CALL){
			callContact(id);
		} else if(mMode == CONTACTS_MODE_DETAIL){
			openContact(id);
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible, boolean initialLayoutComplete) {
		// Runs when the pager shows this page: it retitles the host, records a screen view and
		// redraws the rows if the list exists.
		if(visible){
			getActivity().setTitle(R.string.contacts_title);
			
			App.getDefaultTracker().setScreenName(getString(R.string.com_ellerex_voip_ui_contacts_ContactsFragment));
			App.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
			
			if(mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
}
