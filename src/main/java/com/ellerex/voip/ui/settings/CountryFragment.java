/*
 * Lets the user pick a country and save it to their account. The starting code comes from the host
 * activity, and the dropdown opens the country list activity, whose pick returns through
 * onActivityResult. bindCountry then looks the code up in the country content provider to fill the
 * name, dialing prefix and flag. Save sends the code with the logged-in user's ids through
 * PutUserInfoTask. On success the code is returned as the activity result and the activity
 * finishes; each failure callback turns the button back on and shows a toast. mCodCountry is the
 * state these paths share, and it is kept across recreation in the saved state.
 */
package com.ellerex.voip.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normetix.ui.CustomHome;
import com.ellerex.voip.App;
import com.ellerex.voip.SessionManager;
import com.ellerex.voip.model.dto.PutUserInfoRequestDTO;
import com.ellerex.voip.model.dto.UserDTO;
import com.ellerex.voip.providers.CountryProvider;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;
import com.ellerex.voip.tasks.user.PutUserInfoTask;
import com.ellerex.voip.ui.rates.CountryListFragmentActivty;
import com.ellerex.voip.utils.CountryUtils;
import com.ellerex.voip.utils.DialogUtils;
import com.ellerex.voip.utils.StringUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

public class CountryFragment extends Fragment implements CustomHome.ViewPagerVisibilityListener, NotifiedHttpRequest, View.OnClickListener{
	
	//model
	private String mCodCountry;
	
	//ui
	private View mRoot;
	private TextView mPrefixTxt;
	private TextView mCountryTxt;
	private Button mCountryDropdown;
	private ImageView mFlagImg;
	private View mSaveBtn;
	private ImageView mCountryInfo;
	
	/**
	 * Empty constructor as per the Fragment documentation
	 */
	public CountryFragment() {}

	/**
	 * Instantiates a new country fragment.
	 *
	 * @return the country fragment
	 */
	public static CountryFragment newInstance() {
		CountryFragment fragment = new CountryFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.edit_country, container, false);
		
		mCountryTxt = (TextView)mRoot.findViewById(R.id.txt_country_dropdown);
		mCountryDropdown = (Button)mRoot.findViewById(R.id.edit_country_dropdown);
		mCountryDropdown.setOnClickListener(this);
		mPrefixTxt = (TextView)mRoot.findViewById(R.id.edit_country_prefix_text);
		mFlagImg = (ImageView)mRoot.findViewById(R.id.edit_country_flag_img);
		mSaveBtn = mRoot.findViewById(R.id.edit_country_save_btn);
		mSaveBtn.setOnClickListener(this);
		mCountryInfo = (ImageView)mRoot.findViewById(R.id.edit_country_info);
		mCountryInfo.setOnClickListener(this);
		
		// The starting country comes from the host activity's "country_code" extra, or after a
		// recreation from the saved state. When it is absent or empty, the views keep their layout
		// defaults until the user picks one.
		mCodCountry = savedInstanceState != null ? savedInstanceState.getString("country_code")
				: getActivity().getIntent().getStringExtra("country_code");
		
		if(!StringUtils.isNullOrEmpty(mCodCountry)){
			bindCountry(mCodCountry);
		}
		return mRoot;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the code the user picked so that onCreateView restores it instead of the intent
		// extra after recreation; a null code is stored as null and leads to no binding.
		outState.putString("country_code", mCodCountry);
	}

	private void onClickCountry(){
		Intent intentCount;
		intentCount = new Intent(getActivity(), CountryListFragmentActivty.class);
		// The list activity is flagged with dialog_mode. Because the fragment starts it, the pick
		// comes back to this fragment's onActivityResult under REQ_CODE_COUNTRY.
		intentCount.putExtra("dialog_mode", true);
		startActivityForResult(intentCount, SettingsFragment.REQ_CODE_COUNTRY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the current code and views unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SettingsFragment.REQ_CODE_COUNTRY:
				// The list returns the code in the same country_code extra that this fragment
				// reads from its own intent and saved state.
				mCodCountry = data.getStringExtra("country_code");
				bindCountry(mCodCountry);
				break;
			}
		}
	}
	
	private void bindCountry(String countryCode){
		// Looks up the row for this code. If none matches, the name and prefix keep their previous
		// text, but the flag is still refreshed.
		Cursor cCountry = getActivity().getContentResolver().query(
				CountryProvider.CONTENT_URI,
				null,
				"country_code=?", 
				new String[] {countryCode}, 
				null);
		
		if (cCountry.moveToFirst()) {
			int countryNameIndex = CountryUtils.getCountryNameColumnIndex(cCountry);
			String countryName = cCountry.getString( countryNameIndex );
			// The dialing prefix is read from the name_order column and shown with a leading plus;
			// for example, 34 becomes +34.
			String contryPrefix = "+" + cCountry.getString(cCountry.getColumnIndex("name_order"));
			mCountryTxt.setText(countryName);
			mPrefixTxt.setText(contryPrefix);
		}
		// The cursor is closed whether or not a row matched.
		cCountry.close();
		
		updateFlag(countryCode);
	}
	
	private void updateFlag(String countryCode){
		Bitmap bit = CountryUtils.flagForCountry(getActivity(), countryCode);
		if(bit != null){
			mFlagImg.setImageBitmap(bit);		
			mFlagImg.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the flag's space in the layout when a code has no
			// flag bitmap.
			mFlagImg.setVisibility(View.INVISIBLE);
		}
	}
	
	private void onClickSave(){
		UserDTO user = SessionManager.getInstance().getLoggedUser();
		// Without a logged-in user the tap does nothing.
		if(user != null){
			// The button stays disabled until a failure callback turns it back on, so a second tap
			// cannot start another request while one is in flight; on success the activity
			// finishes instead.
			mSaveBtn.setEnabled(false);
			PutUserInfoRequestDTO req = new PutUserInfoRequestDTO();
			req.setIdAcc(user.getIdAccount());
			req.setIdUser(user.getIdUser());
			req.setCodCountry(mCodCountry);
			PutUserInfoTask task = new PutUserInfoTask(this, 11);
			DialogUtils.showLoadingWithMessage(getActivity(), R.string.saving);
			task.execute(req);
		}
	}
	
	private void didFail(){
		DialogUtils.hideLoading();
		mSaveBtn.setEnabled(true);
		Toast.makeText(getActivity(), R.string.settings_country_save_error, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void notifySuccess(BetterHttpResponse response, int tag) {
		// A successful save is logged as an analytics event before the result is handed back.
		App.getDefaultTracker().send(new HitBuilders.EventBuilder()
		    .setCategory("Account")
		    .setAction("Change Country")
		    .build());
		DialogUtils.hideLoading();
		Intent intent = new Intent();
		intent.putExtra("country_code", mCodCountry);
		// Returns the saved code in the country_code extra to the caller of the host activity,
		// then closes it.
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void notifyError(BetterHttpResponse response, int tag) {
		didFail();
	}

	@Override
	public void notifyNoConnection(int tag) {
		didFail();
	}

	@Override
	public void notifyErrorConnecting(Exception e, int tag) {
		didFail();
	}

	/**
	 * Showing or hiding this fragment in the pager needs no work here.
	 */
	@Override
	public void onVisibilityChanged(boolean visible, boolean initial) {}
	
	private void onClickCountryInfo(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.info);
		// OK only dismisses the dialog.
		builder.setMessage(R.string.register_bottom_text);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {
		// One listener serves the three clickable views, which are routed by view id.
		switch (v.getId()) {
		case R.id.edit_country_dropdown:
			onClickCountry();
			break;
		case R.id.edit_country_info:
			onClickCountryInfo();
			break;
		case R.id.edit_country_save_btn:
			onClickSave();
			break;
		}
	}
}
