/*
 * Shows the user's credit and three fixed top-up buttons. Pressing a button sends a PayPal
 * payment-URL request in the background and, on success, opens the returned URL in WebActivity.
 * Credit is first taken from UserInfoManager's cached info and is refreshed each time the page
 * becomes visible in the pager. While the request runs, it is held in mPaypalTask and the shared
 * DialogUtils loading dialog is shown. Every NotifiedHttpRequest failure callback ends in onError,
 * which picks a message from the server error code.
 */
package com.ellerex.voip.ui.topup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.normetix.ui.CustomHome;
import com.ellerex.voip.App;
import com.ellerex.voip.Constants;
import com.ellerex.voip.SessionManager;
import com.ellerex.voip.UserInfoManager;
import com.ellerex.voip.model.dto.GetPaypalPaymentUrlRequestDTO;
import com.ellerex.voip.model.dto.GetPaypalPaymentUrlResponseDTO;
import com.ellerex.voip.model.dto.UserDTO;
import com.ellerex.voip.model.dto.UserInfoDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;
import com.ellerex.voip.tasks.user.GetPaypalPaymentUrlTask;
import com.ellerex.voip.ui.common.WebActivity;
import com.ellerex.voip.utils.DialogUtils;
import com.ellerex.voip.utils.NetworkUtils;
import com.ellerex.voip.utils.StringUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

public class TopUpFragment extends Fragment implements
		CustomHome.ViewPagerVisibilityListener, NotifiedHttpRequest {

	/**
	 * Prefix of the item id sent with the payment request; the amount is appended, so 15 becomes
	 * "MF.015".
	 */
	private static final String ITEM_ID_PREFIX = "MF.0";

	/**
	 * Euro amounts for the three buttons; the same number drives the label, the analytics action
	 * and the item id.
	 */
	private static final int FIRST_BUTTON_AMOUNT = 10;
	private static final int SECOND_BUTTON_AMOUNT = 15;
	private static final int THIRD_BUTTON_AMOUNT = 25;

	/**
	 * Activity captured in onCreate; used as the Context for dialogs, toasts and the WebActivity
	 * intent.
	 */
	private Context mCtx;
	private View mRoot;
	private TextView mCreditValue;
	/**
	 * Request currently in flight, or null; each outcome path clears it.
	 */
	private GetPaypalPaymentUrlTask mPaypalTask = null;

	public static TopUpFragment newInstance() {
		TopUpFragment fragment = new TopUpFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached once here, so every later use of mCtx relies on this activity reference.
		mCtx = getActivity();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.top_up_fragment, container, false);
		mCreditValue = (TextView) mRoot.findViewById(R.id.topup_credit_value);
		Button btnFirst = (Button) mRoot.findViewById(R.id.topup_first_btn);
		// Label and click amount come from the same constant, keeping what the user sees equal to
		// what is requested.
		btnFirst.setText(FIRST_BUTTON_AMOUNT + " €");
		btnFirst.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onTopUpButton(FIRST_BUTTON_AMOUNT);
			}
		});
		Button btnSecond = (Button) mRoot.findViewById(R.id.topup_second_btn);
		btnSecond.setText(SECOND_BUTTON_AMOUNT + " €");
		btnSecond.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onTopUpButton(SECOND_BUTTON_AMOUNT);
			}
		});
		Button btnThird = (Button) mRoot.findViewById(R.id.topup_third_btn);
		btnThird.setText(THIRD_BUTTON_AMOUNT + " €");
		btnThird.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onTopUpButton(THIRD_BUTTON_AMOUNT);
			}
		});
		
		// Fills the credit from whatever info is cached now, before any refresh; it needs
		// mCreditValue, so it must follow the findViewById above.
		setupUserInfo(UserInfoManager.getInstance().getUserInfo());
		
		return mRoot;
	}

	/**
	 * Only the becoming-visible case acts: it sets the title, records a screen view and refreshes
	 * credit; notVisibleAnymore is never read.
	 */
	public void onVisibilityChanged(boolean visible, boolean notVisibleAnymore) {
		if (visible) {
			getActivity().setTitle(R.string.topup_title);
			
			// Screen tracking
			App.getDefaultTracker().setScreenName(getString(R.string.com_ellerex_voip_ui_topup_TopUpFragment));
			App.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());

			getUserInfo();
		}
	}

	/**
	 * Two-step refresh: cached data is shown at once, then replaced when the server answer reaches
	 * onReceived. A failed request leaves the cached value on screen because onError is empty.
	 */
	private void getUserInfo() {
		// Show previous data
		setupUserInfo(UserInfoManager.getInstance().getUserInfo());
		// Request update
		UserInfoManager.getInstance().doGetUserInfo(new UserInfoManager.UserInfoRequest() {
			
			public void onReceived(UserInfoDTO res) {
				setupUserInfo(res);
			}
			
			public void onError(UserInfoDTO res) {
			}
		});
	}
	
	/**
	 * A null info clears the text, while a credit that StringUtils rounds to null leaves the
	 * previous text untouched.
	 */
	private void setupUserInfo(UserInfoDTO info) {
		if (info != null) {
			String rounded = StringUtils.stringDoubleRoundedTwoDigits(info.getCredit());
			if (rounded != null) {
				mCreditValue.setText(rounded + " €");
			}
		} 
		else {
			mCreditValue.setText("");
		}
	}	
	
	/**
	 * Logs the tap first. The request is sent only when the network is reachable (otherwise the
	 * network toast appears) and a user is logged in.
	 */
	private void onTopUpButton(int quantity) {
		// Analytics tracking
		App.getDefaultTracker()
				.send(new HitBuilders.EventBuilder().setCategory("Top up")
						.setAction(String.valueOf(quantity)).build());

		if (NetworkUtils.isReachableShowAlert(mCtx)
				&& SessionManager.getInstance().isLoggedIn()) {
			UserDTO user = SessionManager.getInstance().getLoggedUser();
			GetPaypalPaymentUrlRequestDTO data = new GetPaypalPaymentUrlRequestDTO();
			data.setIdAcc(user.getIdAccount());
			// Item id is prefix plus amount, e.g. 25 gives "MF.025".
			data.setItemId(ITEM_ID_PREFIX + String.valueOf(quantity));
			mPaypalTask = new GetPaypalPaymentUrlTask(this, Constants.TOPUP_PAYPAL_URL_TAG);
			mPaypalTask
					.execute(new GetPaypalPaymentUrlRequestDTO[] { data });
			// DialogUtils keeps a single loading dialog, so if one is already open this call shows
			// nothing new and this cancel listener is not attached.
			DialogUtils.showLoadingWithMessage(mCtx,
					R.string.topup_loading,
					new DialogInterface.OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							// Acts only while a task is tracked and not yet cancelled, so a
							// repeated cancel does nothing.
							if (mPaypalTask != null
									&& !mPaypalTask.isCancelled()) {
								mPaypalTask.cancel(true);
								mPaypalTask = null;
								DialogUtils.hideLoading();
							}

						}
					});
		}
	}

	/**
	 * Common failure end: hides loading and forgets the task. It then shows the monthly or daily
	 * limit alert when the code matches those constants, and a long generic toast otherwise,
	 * including for a null code.
	 */
	private void onError(String errorCode) {
		DialogUtils.hideLoading();
		mPaypalTask = null;
		if (errorCode != null && Constants.TOPUP_PAYPAL_MONTLY_LIMIT_ERROR.equals(errorCode)) {
			DialogUtils.showAlert(mCtx, R.string.warning,
					R.string.topup_paypal_error_montly_limit,
					R.string.ok, null);
		} else if (errorCode != null && Constants.TOPUP_PAYPAL_DAILY_LIMIT_ERROR.equals(errorCode)) {
			DialogUtils.showAlert(mCtx, R.string.warning,
					R.string.topup_paypal_error_daily_limit,
					R.string.ok, null);
		} else {
			Toast toast = Toast.makeText(mCtx,
					R.string.topup_paypal_error,
					Toast.LENGTH_LONG);
			toast.show();
		}
	}

	@Override
	public void notifySuccess(BetterHttpResponse response, int tag) {
		GetPaypalPaymentUrlResponseDTO responseData = (GetPaypalPaymentUrlResponseDTO) response
				.getDataObject();
		// An empty URL counts as failure and goes through notifyError with the same response, so
		// any server code in it still selects the message.
		String url = responseData.getData().getUrl();
		if (!TextUtils.isEmpty(url)) {
			DialogUtils.hideLoading();
			mPaypalTask = null;
			Intent i = new Intent(mCtx, WebActivity.class);
			i.setData(Uri.parse(url));
			i.putExtra("WebActivityTitle",
					getString(R.string.topup_web_paypal_title));
			startActivity(i);
		} else {
			notifyError(response, tag);
		}

	}

	@Override
	public void notifyError(BetterHttpResponse response, int tag) {
		// Stays null when there is no response or no parsed body, which onError turns into the
		// generic toast.
		String errorCode = null;
		if (response != null && response.getDataObject() != null) {
			GetPaypalPaymentUrlResponseDTO responseData = (GetPaypalPaymentUrlResponseDTO) response
					.getDataObject();
			errorCode = responseData.getCode();
		}
		onError(errorCode);
	}

	@Override
	public void notifyNoConnection(int tag) {
		// Connection failures carry no server code, so they always end in the generic toast.
		onError(null);
	}

	@Override
	public void notifyErrorConnecting(Exception e, int tag) {
		onError(null);
	}

}
