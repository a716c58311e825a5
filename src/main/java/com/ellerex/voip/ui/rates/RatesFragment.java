/*
 * Rate-lookup screen: the user types an international number, it is checked locally, and a
 * destination-detail request runs in the background and reports back through the
 * NotifiedHttpRequest callbacks. A successful result fills in the rate, the optional setup fee,
 * the area, and the country name and flag, which are read from the country content provider using
 * the first three characters of the destination code. Every failure callback, and any edit to the
 * number (delete key, delete button, focus gain), clears those results, so a shown rate always
 * belongs to the last successful lookup. The view fields are bound once in onCreateView and shared
 * by every later method. User info is refreshed on attach and whenever the page becomes visible in
 * the pager.
 */
package com.ellerex.voip.ui.rates;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.normetix.ui.CustomHome;
import com.ellerex.voip.App;
import com.ellerex.voip.CallManager;
import com.ellerex.voip.Constants;
import com.ellerex.voip.UserInfoManager;
import com.ellerex.voip.model.dto.DestinationDetailDTO;
import com.ellerex.voip.model.dto.GetDestinationDetailRequestDTO;
import com.ellerex.voip.model.dto.GetDestinationDetailResponseDTO;
import com.ellerex.voip.model.dto.GetUserInfoResponseDTO;
import com.ellerex.voip.model.dto.UserInfoDTO;
import com.ellerex.voip.providers.CountryProvider;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;
import com.ellerex.voip.tasks.common.GetDestinationDetailTask;
import com.ellerex.voip.utils.CountryUtils;
import com.ellerex.voip.utils.NetworkUtils;
import com.ellerex.voip.utils.StringUtils;
import com.ellerex.voip.utils.UserPreferencesUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Acts as its own click, focus and pager-visibility listener, and as the receiver of the request
 * results that mode tags tell apart.
 */
public class RatesFragment extends Fragment implements NotifiedHttpRequest, View.OnClickListener, CustomHome.ViewPagerVisibilityListener, View.OnFocusChangeListener {

	private ScrollView mScrollView;

	private EditText mNumberEdit;
	private Button mRateBtn;
	private Button mCountriesBtn;

	private TextView mDestinationTxt;

	private ImageView mFlagImg;

	private View mProgress;

	private View mCallNowBtn;
	private TextView mRateTxt;
	private TextView mCountryTxt;

	private View mSetUpFeeLabel;

	private TextView mSetUpFeeValue;

	private View mCallNowView;

	private View mCurrencyTxt;

	private View mDummyFocusable;

	private View mDeleteBtn;

	/**
	 * Pattern for a 14-digit timestamp: four-digit year, then month, day, hour, minute and second
	 * with two digits each.
	 */
	private SimpleDateFormat mDateFormat;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rates_fragment, container, false);

		mScrollView = (ScrollView) v.findViewById(R.id.rates_scroll_view);
		mDummyFocusable = v.findViewById(R.id.dummy_focusable);

		mNumberEdit = (EditText) v.findViewById(R.id.rates_number_edit);
		// The delete key clears the results. Returning false leaves the key unconsumed, so the
		// EditText still deletes the character.
		mNumberEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					updateView(null);
				}
				return false;
			}
		});
		mRateBtn = (Button) v.findViewById(R.id.rate_btn);
		mRateBtn.setOnClickListener(this);

		mFlagImg = (ImageView) v.findViewById(R.id.rate_flag_img);

		mCountryTxt = (TextView) v.findViewById(R.id.rates_country_txt);

		mDestinationTxt = (TextView) v.findViewById(R.id.rates_destination_txt);
		mRateTxt = (TextView) v.findViewById(R.id.rates_rate_txt);

		mSetUpFeeLabel = v.findViewById(R.id.rates_set_up_fee_label);
		mSetUpFeeValue = (TextView) v.findViewById(R.id.rates_set_up_fee_value);

		mCallNowView = v.findViewById(R.id.call_now_view);
		mCallNowBtn = v.findViewById(R.id.rates_call);
		mCallNowBtn.setOnClickListener(this);

		mCurrencyTxt = v.findViewById(R.id.rates_rate_txt_currency);
		((TextView) mCurrencyTxt).setText(" " + getString(R.string.currency_unit));

		mNumberEdit.setOnFocusChangeListener(this);

		mCountriesBtn = (Button) v.findViewById(R.id.rates_countries_btn);
		mCountriesBtn.setOnClickListener(this);

		mProgress = v.findViewById(R.id.rate_flag_progress);

		// Delete button while keyboard is not onscreen
		mDeleteBtn = v.findViewById(R.id.deleteButton);
		mDeleteBtn.setOnClickListener(this);
		// A long press empties the number. Returning false leaves the long click unconsumed.
		mDeleteBtn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mNumberEdit.setText("");
				return false;
			}
		});

		mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

		return v;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only a focus gain acts. Re-entering the field to edit hides results that would no longer
		// match the number.
		if (hasFocus) {
			updateView(null);
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible, boolean initialized) {
		if (visible) {
			getActivity().setTitle(R.string.destination_title);
			// Track the view after becoming visible
			App.getDefaultTracker().setScreenName(getString(R.string.com_ellerex_voip_ui_rates_RatesFragment));
			App.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
			// Refreshed on each time the page becomes visible, not just on attach.
			getUserInfo();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		getUserInfo();
	}

	private void updateView(DestinationDetailDTO destination) {
		if (destination != null) {
			String amount = StringUtils.ThreeCentimsOnly(destination.getDestinationAmount());

			// move focus away from the number field while the results are filled in
			mNumberEdit.setOnFocusChangeListener(null);
			mDummyFocusable.requestFocus();
			mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

			mCurrencyTxt.setVisibility(View.VISIBLE);
			mCallNowView.setVisibility(View.VISIBLE);

			mRateTxt.setText(amount);

			// The fee label is shown only when a value exists. clearResults is what hides it
			// again.
			if (!StringUtils.isNullOrEmpty(destination.getDestinationRate())) {
				mSetUpFeeLabel.setVisibility(View.VISIBLE);// the label
				mSetUpFeeValue.setText(" " + StringUtils.ThreeCentimsOnly(destination.getDestinationRate()) + " "
						+ getString(R.string.currency_symbol));
			}
			mDestinationTxt.setText(destination.getDestinationArea());

			// Requires a destination code of at least three characters, or substring throws. For
			// example, "ABC12" looks up country code "ABC".
			String internationaName = updateCountry(destination.getDestinationCode().substring(0, 3));

			mNumberEdit.setOnFocusChangeListener(this);
			// Analytics label is "international name - area". The name is empty when no country
			// row matched.
			String dest = internationaName + " - " + destination.getDestinationArea();
			App.getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("Rates").setAction("Get Rate")
					.setLabel(dest).build());
		} else {
			clearResults();
		}
	}

	private void clearResults() {
		mCurrencyTxt.setVisibility(View.GONE);
		mCallNowView.setVisibility(View.INVISIBLE);
		mRateTxt.setText("");
		mDestinationTxt.setText("");
		mSetUpFeeLabel.setVisibility(View.INVISIBLE);
		mSetUpFeeValue.setText("");
		// Also refreshes the country text and flag by running the lookup with an empty code.
		updateCountry("");
	}

	// Shows the country name and flag; returns the international name of the country
	private String updateCountry(String countryCode) {
		String name = "";
		// Parameterized selection on country_code. Only the first matching row is used.
		Cursor cCountry = getActivity().getContentResolver().query(
				CountryProvider.CONTENT_URI,
				null,
				"country_code=?",
				new String[]
				{ countryCode }, null);
		if (cCountry != null && cCountry.moveToFirst()) {
			// CountryUtils picks which column holds the displayed name. The returned
			// international_name column is used only for the analytics label.
			int countryNameIndex = CountryUtils.getCountryNameColumnIndex(cCountry);
			String countryName = cCountry.getString(countryNameIndex);
			name = cCountry.getString(cCountry.getColumnIndex("international_name"));
			mCountryTxt.setText(countryName);
		} else {
			mCountryTxt.setText("");
		}
		// Closed on both the match and the no-match paths.
		if (cCountry != null) {
			cCountry.close();
		}
		// The flag is updated whether or not a country row was found.
		updateFlag(countryCode);
		return name;

	}

	private void updateFlag(String countryCode) {
		Bitmap bit = CountryUtils.flagForCountry(getActivity(), countryCode);
		// A missing flag is made INVISIBLE rather than GONE, so the layout keeps its space.
		if (bit != null) {
			mFlagImg.setImageBitmap(bit);
			mFlagImg.setVisibility(View.VISIBLE);
		} else {
			mFlagImg.setVisibility(View.INVISIBLE);
		}

	}

	private void getUserInfo() {
		// Refresh the user info; the result is not used here
		UserInfoManager.getInstance().doGetUserInfo(new UserInfoManager.UserInfoRequest() {

			@Override
			public void onReceived(UserInfoDTO res) {
			}

			@Override
			public void onError(UserInfoDTO res) {
			}
		});

	}

	private void showProgress(boolean show) {
		// The Rate button stays disabled while a request is in flight. Every result callback calls
		// showProgress(false), which re-enables it.
		mRateBtn.setEnabled(!show);
		if (show) {
			mProgress.setVisibility(View.VISIBLE);
		} else {
			mProgress.setVisibility(View.INVISIBLE);
		}
	}

	private boolean checkNumber(String phoneNumber) {
		// Requires "+" or "00" followed by 4 to 50 digits and nothing else. "+4412" and "001234"
		// pass, while "0012" and "+44 123" fail.
		Pattern pattern = Pattern
				.compile("^(\\+|00)[0-9]{4,50}$");
		return !StringUtils.isNullOrEmpty(phoneNumber) && pattern.matcher(phoneNumber).matches();
	}

	private void onClickRate() {
		String number = mNumberEdit.getText().toString();
		if (checkNumber(number)) {
			mNumberEdit.setError(null);
			showProgress(true);
			((App) getActivity().getApplication()).hideKeyBoard(mNumberEdit.getWindowToken());
			GetDestinationDetailRequestDTO req = new GetDestinationDetailRequestDTO();
			req.setDestinationNumber(mNumberEdit.getText().toString());
			// 13: destination detail request
			new GetDestinationDetailTask(this, Constants.DESTINATION_DESC_TAG)
					.execute(req);
		} else {
			// Re-enables Rate and marks the field with an error, and no request is sent.
			showProgress(false);
			mNumberEdit.setError(getString(R.string.error_invalid_international_number));
		}
	}

	private void onClickCountries() {
		startActivity(new Intent(getActivity(), CountryListFragmentActivty.class));
	}

	private void onClickDelete() {
		// With focus, a DEL down/up pair goes through the activity to the focused field. It
		// deletes at the cursor and fires the key listener that clears the results.
		if (mNumberEdit.hasFocus()) {
			getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		} else {
			// Without focus, the key listener does not run. So the last character is trimmed here
			// ("+44123" becomes "+4412"), and the results and error are cleared by hand.
			if (mNumberEdit.getText().length() > 0) {
				mNumberEdit.setText(mNumberEdit.getText().subSequence(0, mNumberEdit.getText().length() - 1));
				updateView(null);
				mNumberEdit.setError(null);
			}
		}
	}

	private void onClickCall() {
		// Any non-empty text is passed to the call. It is not run through checkNumber here.
		if (!StringUtils.isNullOrEmpty(mNumberEdit.getText().toString())) {
			CallManager.getInstance().placeCall(getActivity(), mNumberEdit.getText().toString());
		}

	}

	/** NotifiedHttpRequest **/

	@Override
	public void notifySuccess(BetterHttpResponse response, int taskMode) {
		// 11: user info request, 13: destination detail request
		if (taskMode == Constants.USER_INFO_TAG) {
			// The cast relies on the task for this tag producing a GetUserInfoResponseDTO.
			GetUserInfoResponseDTO data = (GetUserInfoResponseDTO) response.getDataObject();
			if (data.getData() != null) {
				try {
					UserPreferencesUtils.retrieveFromUserPreferences(getActivity(), "");
					mDateFormat.parse(data.getData().getRatesListLastUpdate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				// A response with no data is handled as an error, which clears the results.
				notifyError(response, taskMode);
			}
		} else if (taskMode == Constants.DESTINATION_DESC_TAG) {
			GetDestinationDetailResponseDTO data = (GetDestinationDetailResponseDTO) response.getDataObject();
			// A null data object clears the results through updateView(null).
			updateView(data.getData());
		}
		showProgress(false);
	}

	@Override
	public void notifyError(BetterHttpResponse response, int taskMode) {
		updateView(null);
		showProgress(false);

		// Only destination requests get a message, and only when the response object exists and
		// its code is exactly the string "405".
		if (taskMode == Constants.DESTINATION_DESC_TAG) {
			GetDestinationDetailResponseDTO data = (GetDestinationDetailResponseDTO) response.getDataObject();
			if (data != null && "405".equals(data.getResponseCode())) {
				Toast.makeText(getActivity(), R.string.web_call_blacklist_number_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void notifyNoConnection(int taskMode) {
		updateView(null);
		showProgress(false);
	}

	@Override
	public void notifyErrorConnecting(Exception e, int taskMode) {
		updateView(null);
		showProgress(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rate_btn:
			// onClickRate runs only when the reachability check returns true.
			if (NetworkUtils.isReachableShowAlert(getActivity())) {
				onClickRate();
			}
			break;
		case R.id.rates_countries_btn:
			onClickCountries();
			break;
		case R.id.rates_call:
			onClickCall();
			break;
		case R.id.deleteButton:
			onClickDelete();
			break;

		default:
			break;
		}

	}

}
