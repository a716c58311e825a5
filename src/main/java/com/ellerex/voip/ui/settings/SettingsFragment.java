/*
 * Builds the account settings page, filling each reused row layout with its own label, value view
 * and click handler in setupView. Account data comes from UserInfoManager: the cached copy fills
 * the views when they are created and each time the pager shows the page, and a fresh fetch then
 * overwrites them. The promotions switch sends its change through PutUserInfoTask, and this
 * fragment's callbacks either show the returned user info or put the switch back. Email, password
 * and country each open their own activity for a result, but only after a reachability check.
 */
package com.ellerex.voip.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.normetix.ui.CustomHome;
import com.ellerex.voip.App;
import com.ellerex.voip.Constants;
import com.ellerex.voip.SessionManager;
import com.ellerex.voip.UserInfoManager;
import com.ellerex.voip.model.dto.PutUserInfoRequestDTO;
import com.ellerex.voip.model.dto.PutUserInfoResponseDTO;
import com.ellerex.voip.model.dto.UserDTO;
import com.ellerex.voip.model.dto.UserInfoDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;
import com.ellerex.voip.tasks.user.PutUserInfoTask;
import com.ellerex.voip.ui.common.WebActivity;
import com.ellerex.voip.utils.CountryUtils;
import com.ellerex.voip.utils.DialogUtils;
import com.ellerex.voip.utils.HeaderUtils;
import com.ellerex.voip.utils.NetworkUtils;
import com.ellerex.voip.utils.StringUtils;
import com.norrario.android.fragments.SwipeFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

public class SettingsFragment extends Fragment implements CustomHome.ViewPagerVisibilityListener, NotifiedHttpRequest {
	
	//dialogs
	public static final int REQ_CODE_EMAIL = 0;
	public static final int REQ_CODE_PASSWORD = 1;
	/**
	 * CountryFragment uses this same code for its country-list request. Results go back to the
	 * fragment that started the activity, so the shared value does not mix the two.
	 */
	public static final int REQ_CODE_COUNTRY = 2;
	
	//controls
	private View mRoot;
	/**
	 * These are set in setupView and written by setupUserInfo; they are null before onCreateView.
	 */
	private TextView mCreditText;
	private TextView mEmailText;
	private TextView mCountryText;
	private CompoundButton mPromotionsCheck;
	
	//model
	private Context mCtx;
	/** The promotions setting of the request in flight. */
	private boolean mPromotionsSent;
	
	/**
	 * Empty constructor as per the Fragment documentation
	 */
	public SettingsFragment() {}

	/**
	 * Instantiates a new settings fragment.
	 *
	 * @return the settings fragment
	 */
	public static SettingsFragment newInstance() {
		SettingsFragment fragment = new SettingsFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The host activity is kept as the context for dialogs, intents, reachability checks and
		// the version string. It is set here, before onCreateView reads it.
		mCtx = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.settings_fragment, container, false);
		
		setupView();
		
		// Fills the views from the cached info only; onVisibilityChanged starts a fresh fetch.
		setupUserInfo(UserInfoManager.getInstance().getUserInfo());
		
		return mRoot;
	}
	
	@Override
	public void onVisibilityChanged(boolean visible, boolean initial) {
		// Each time the page becomes visible, the title and screen tracking are set again and the
		// info is refetched. Hiding the page does nothing.
		if(visible){
			getActivity().setTitle(R.string.settings_title);
			//Track
			App.getDefaultTracker().setScreenName(getString(R.string.com_ellerex_voip_ui_settings_SettingsFragment));
			App.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
			
			getUserInfo();
		}
	}
	
	private void setupView(){
		//credit
		mCreditText = (TextView)mRoot.findViewById(R.id.settings_credit_value);
		View topupBtn = mRoot.findViewById(R.id.settings_topup_btn);
		topupBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onTopupClick();
			}
		});
		//email
		final View emailContainer = mRoot.findViewById(R.id.settings_email);
		// The paddings are saved first because setBackgroundResource can replace a view's padding
		// with the drawable's. They are reapplied afterwards, and the promotions row gets the same
		// values so both rows match.
		int[] paddings = new int[4];
		paddings[0] = emailContainer.getPaddingLeft();
		paddings[1] = emailContainer.getPaddingTop();
		paddings[2] = emailContainer.getPaddingRight();
		paddings[3] = emailContainer.getPaddingBottom();
		emailContainer.setBackgroundResource(R.drawable.topup_btn_top_selector);
		emailContainer.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
		TextView emailLabel = (TextView)emailContainer.findViewById(R.id.settings_row_label);
		emailLabel.setText(R.string.settings_email);
		mEmailText = (TextView)emailContainer.findViewById(R.id.settings_row_value);
		emailContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onEmailClick();
			}
		});
		//password
		final View passwordContainer = mRoot.findViewById(R.id.settings_password);
		TextView passwordLabel = (TextView)passwordContainer.findViewById(R.id.settings_row_label);
		passwordLabel.setText(R.string.settings_password);
		passwordContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onPasswordClick();
			}
		});
		//country
		final View countryContainer = mRoot.findViewById(R.id.settings_country);
		TextView countryLabel = (TextView)countryContainer.findViewById(R.id.settings_row_label);
		countryLabel.setText(R.string.settings_country);
		mCountryText = (TextView)countryContainer.findViewById(R.id.settings_row_value);
		// The country row shows only its label; the value text is hidden, although setupUserInfo
		// still writes to it.
		mCountryText.setVisibility(View.GONE);
		countryContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCountryClick();
			}
		});
		//faq
		final View faqContainer = mRoot.findViewById(R.id.settings_faq);
		TextView faqLabel = (TextView)faqContainer.findViewById(R.id.settings_row_label);
		faqLabel.setText(R.string.settings_faq);
		faqContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onFaqClick();
			}
		});
		//feedback
		final View feedbackContainer = mRoot.findViewById(R.id.settings_feedback);
		TextView feedbackLabel = (TextView)feedbackContainer.findViewById(R.id.settings_row_label);
		feedbackLabel.setText(R.string.settings_feedback);
		feedbackContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onFeedbackClick();
			}
		});
		//promotions switch
		final View promotionsSwitch = mRoot.findViewById(R.id.settings_promo_email);
		promotionsSwitch.setBackgroundResource(R.drawable.topup_btn_bottom_selector);
		promotionsSwitch.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
		// INVISIBLE keeps the disclosure arrow's space in the row while hiding it.
		promotionsSwitch.findViewById(R.id.settings_row_disclosure).setVisibility(View.INVISIBLE);
		mPromotionsCheck = (CompoundButton)promotionsSwitch.findViewById(R.id.settings_row_check);
		mPromotionsCheck.setVisibility(View.VISIBLE);
		// This is a click listener, so the setChecked calls from setupUserInfo and the failure
		// path send no request. By the time onClick runs, the button has already toggled, so
		// isChecked holds the new state.
		mPromotionsCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPromotions(mPromotionsCheck.isChecked());
			}
		});
		TextView promotionsLabel = (TextView)promotionsSwitch.findViewById(R.id.settings_row_label);
		// The label is hidden, and the value text, made multiline and left-aligned, carries the
		// promotions wording instead.
		promotionsLabel.setVisibility(View.GONE);
		TextView promotionsValue = (TextView)promotionsSwitch.findViewById(R.id.settings_row_value);
		promotionsValue.setSingleLine(false);
		promotionsValue.setGravity(Gravity.LEFT);
		promotionsValue.setTextSize(15);
		promotionsValue.setTextColor(getResources().getColor(R.color.black_text_red_selected_cell));
		promotionsValue.setTypeface(null, Typeface.NORMAL);
		promotionsValue.setText(R.string.settings_receive_promotions);
		
		//logout
		Button logoutBtn = (Button)mRoot.findViewById(R.id.settings_logout_button);
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onLogoutClick();
			}
		});
		
		//version
		TextView version = (TextView)mRoot.findViewById(R.id.settings_version_text);
		// For example, app name "App" and version "2.1" give "App v2.1".
		version.setText(getString(R.string.app_name) + " v" + StringUtils.getAppVersion(mCtx));
	}
	
	private void getUserInfo(){
		// Shows the cached info at once so the page is filled while doGetUserInfo runs. onReceived
		// then overwrites it, and an error leaves the cached values in place.
		setupUserInfo(UserInfoManager.getInstance().getUserInfo());
		UserInfoManager.getInstance().doGetUserInfo(new UserInfoManager.UserInfoRequest() {
			
			@Override
			public void onReceived(UserInfoDTO res) {
				setupUserInfo(res);
			}

			@Override
			public void onError(UserInfoDTO res) {}
		});
	}
	
	private void setupUserInfo(UserInfoDTO info){
		if(info != null){
			String rounded = StringUtils.stringDoubleRoundedTwoDigits(info.getCredit());
			// When the rounding returns null, credit and email both keep their previous text,
			// while country and promotions still update.
			if(rounded != null){
				mCreditText.setText(rounded + " \u20ac");
				mEmailText.setText(info.getEmail());
			}
			mCountryText.setText(CountryUtils.completeCountryFromCode(mCtx, info.getCodCountry()));
			// The switch is on only when the server value is "1", compared without case. Any other
			// value, including null, turns it off.
			mPromotionsCheck.setChecked("1".equalsIgnoreCase(info.getPromoNotifications()));
		}else{
			// With no info the three texts are cleared, but the switch keeps its state.
			mCreditText.setText("");
			mEmailText.setText("");
			mCountryText.setText("");
		}
	}
	
	private void onLogoutClick(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
		builder.setTitle(R.string.warning);
		// The dialog cannot be cancelled, so it closes only through Yes, which logs out, or No,
		// which does nothing else.
		builder.setCancelable(false);
		builder.setMessage(R.string.settings_logout_question);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doLogout();
			}
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * The host activity must be a SwipeFragment; the pager moves to the top-up tab instead of
	 * opening a new screen.
	 */
	private void onTopupClick(){
		((SwipeFragment)getActivity()).swipeTo(CustomHome.TAB_ID_TOPUP);
	}
	
	private void onEmailClick(){
		if(NetworkUtils.isReachableShowAlert(mCtx)){
			Intent intent = new Intent(mCtx, ChangeEmailActivity.class);
			startActivityForResult(intent, REQ_CODE_EMAIL);
		}
	}
	
	private void onPasswordClick(){
		if(NetworkUtils.isReachableShowAlert(mCtx)){
			Intent intent = new Intent(mCtx, ChangePasswordActivity.class);
			startActivityForResult(intent, REQ_CODE_PASSWORD);
		}
	}
	
	private void onCountryClick(){
		// Opens the country screen only when the network is reachable and cached info exists,
		// because the current code passed to it is read from that info.
		if(NetworkUtils.isReachableShowAlert(mCtx) && UserInfoManager.getInstance().getUserInfo() != null){
			Intent i = new Intent(getActivity(), SettingsCountryActivity.class);
			i.putExtra("country_code", UserInfoManager.getInstance().getUserInfo().getCodCountry());
			startActivityForResult(i, REQ_CODE_COUNTRY);
		}
	}
	
	private void onFaqClick(){
		// The event is sent before the reachability check, so the tap is counted even when
		// offline.
		App.getDefaultTracker().send(new HitBuilders.EventBuilder()
	    .setCategory("Account")
	    .setAction("Click on Help")
	    .build());
		if(NetworkUtils.isReachableShowAlert(mCtx))
		{
			Intent i = new Intent(mCtx, WebActivity.class);
			i.setData(Uri.parse(getString(R.string.settings_faq_url)));
			i.putExtra("WebActivityTitle", getString(R.string.settings_faq_title));
			i.putExtra("WebActivityBorder", false); //no border
			startActivity(i);
		}
	}
	
	private void onClickPromotions(boolean activate) {
		if(NetworkUtils.isReachableShowAlert(mCtx)){
			// The loading dialog stays up until one of the four callbacks hides it.
			DialogUtils.showLoadingWithMessage(getActivity(), R.string.saving);
			PutUserInfoTask putUserInfo = new PutUserInfoTask(this, Constants.PUT_USER_INFO_TAG);
			PutUserInfoRequestDTO params = new PutUserInfoRequestDTO();
			UserDTO user = SessionManager.getInstance().getLoggedUser();
			params.setIdUser(user.getIdUser());
			params.setIdAcc(user.getIdAccount());
			// The flag goes as the string "1" or "0", the same form setupUserInfo reads back.
			params.setPromoNotifications(activate ? "1" : "0");
			// Remembered so that didFail can set the switch back to the opposite value if this
			// request fails.
			mPromotionsSent = activate;
			putUserInfo.execute(params);
		} else {
			// Nothing was sent, so the switch goes back to the saved setting.
			mPromotionsCheck.setChecked(!activate);
		}
	}
	
	private void onFeedbackClick(){
		App.getDefaultTracker().send(new HitBuilders.EventBuilder()
	    .setCategory("Account")
	    .setAction("Click on Contact")
	    .build());
		// Opens a mailto URI with ACTION_VIEW, with the subject and the body built below as
		// extras.
		Intent email = new Intent(Intent.ACTION_VIEW);
		email.setData(Uri.parse("mailto:" + mCtx.getString(R.string.settings_feedback_receiver)));
		email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_feedback_subject));
		// The body reads "<user label> <email> - <os label> <Android release> - <device label>
		// <device name>". The email is taken from the displayed text, so it is empty if the info
		// has not loaded.
		StringBuilder b = new StringBuilder();
		b.append(getString(R.string.settings_feedback_email_user));
		b.append(" ");
		b.append(mEmailText.getText());
		b.append(" - ");
		b.append(getString(R.string.settings_feedback_email_os));
		b.append(" ");
		b.append(Build.VERSION.RELEASE);
		b.append(" - ");
		b.append(getString(R.string.settings_feedback_email_device));
		b.append(" ");
		b.append(HeaderUtils.getDeviceName());
		email.putExtra(Intent.EXTRA_TEXT, b.toString());
		startActivity(email);
	}
	
	private void doLogout(){
		// After the session is cleared, the host, which must be a CustomHome, shows the landing
		// screen.
		SessionManager.getInstance().doLogout();
		((CustomHome)getActivity()).showLanding(false);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQ_CODE_EMAIL:
				break;
			case REQ_CODE_PASSWORD:
				break;
			case REQ_CODE_COUNTRY:
				break;
			}
		}
	}
	
	/**
	 * Always shows the promotions error, because the promotions update is the only request this
	 * fragment sends. The server kept the old setting, so the switch goes back to it.
	 */
	private void didFail(){
		mPromotionsCheck.setChecked(!mPromotionsSent);
		didFail(R.string.settings_receive_promotions_error);
	}
	
	private void didFail(int error_id){
		DialogUtils.hideLoading();
		Toast.makeText(getActivity(), error_id, Toast.LENGTH_LONG).show();
	}

	@Override
	public void notifySuccess(BetterHttpResponse response, int tag) {
		PutUserInfoResponseDTO respData = (PutUserInfoResponseDTO)(response.getDataObject());
		// If the response carries no user data, the views keep what they show, including the
		// switch the user just toggled.
		if(respData.getData() != null){
			setupUserInfo(respData.getData());
		}
		
		DialogUtils.hideLoading();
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
}
