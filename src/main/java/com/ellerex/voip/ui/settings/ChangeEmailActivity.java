/*
 * Lets the logged-in user replace their account e-mail. onCreate shows the current e-mail from
 * UserInfoManager and sets a cancelled result, and the save button runs doSave. doSave validates
 * the two inputs and sends a PutUserInfoTask carrying the user and account ids and the new
 * address. The task answers through the NotifiedHttpRequest callbacks, and mSaving keeps a second
 * request from starting until one of them clears it. The change counts as done only when the
 * server returns the same e-mail that was typed; the screen then sets RESULT_OK and closes.
 */
package com.ellerex.voip.ui.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ellerex.voip.utils.DialogUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

public class ChangeEmailActivity extends AppCompatActivity implements NotifiedHttpRequest {


	private EditText mNewEmail;
	private EditText mConfirmEmail;
	private TextView mCurrentEmail;
	/**
	 * True from sending a request until a callback clears it; while set, doSave does nothing.
	 */
	private boolean mSaving = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_email_activity);
		setTitle(R.string.change_email);
		
		mCurrentEmail = (TextView) findViewById(R.id.change_email_current);
		mNewEmail = (EditText) findViewById(R.id.change_email_input);
		mConfirmEmail = (EditText) findViewById(R.id.change_email_input2);
		
		Button saveBtn = (Button) findViewById(R.id.change_email_save_btn); 
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSave();
			}
		});
		
		UserInfoDTO info = UserInfoManager.getInstance().getUserInfo();
		
		setupUserInfo(info);
		
		// Leaving by the up button or back press without a confirmed change reports
		// RESULT_CANCELED to the caller.
		setResult(RESULT_CANCELED);
		// The previous-arrow icon acts as the up control, which onOptionsItemSelected handles as
		// android.R.id.home by calling finish.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setIcon(R.drawable.comm_ic_ab_previous);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		App.getDefaultTracker().setScreenName(getString(R.string.com_ellerex_voip_ui_settings_ChangeEmailActivity));
		App.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}
	
	/**
	 * Validates the form and, if valid, sends the new e-mail to the server.
	 */
	private void doSave() {
		
		// checkFields runs first, so field errors are shown even when the user is logged out or a
		// save is already running.
		if (checkFields() && SessionManager.getInstance().isLoggedIn() && !mSaving) {

			mSaving = true;
			((App)getApplication()).hideKeyBoard(mNewEmail.getApplicationWindowToken());
			
			DialogUtils.showLoadingWithMessage(this, R.string.change_email_loading);
			
			UserDTO user = SessionManager.getInstance().getLoggedUser();
			
			PutUserInfoRequestDTO data = new PutUserInfoRequestDTO();
			data.setIdUser(user.getIdUser());
			data.setIdAcc(user.getIdAccount());
			data.setEmail(mNewEmail.getText().toString());
			
			new PutUserInfoTask(ChangeEmailActivity.this, Constants.PUT_USER_INFO_TAG).execute(data);
			
		}
	}
	
	/**
	 * Required-field errors come first; the format and match checks run only when both fields are
	 * non-empty, and a mismatch marks both fields.
	 */
	private boolean checkFields() {
		boolean ret = false;
			
		// Reset errors.
		mNewEmail.setError(null);
		mConfirmEmail.setError(null);
		
	
		// Store values at the time of the save attempt.
		String newEmail = mNewEmail.getText().toString();
		String confirmEmail = mConfirmEmail.getText().toString();
		
		boolean cancel = false;
		
		if (TextUtils.isEmpty(newEmail)) {
			mNewEmail.setError(getString(R.string.error_field_required));
			cancel = true;
		}
		
		if (TextUtils.isEmpty(confirmEmail)) {
			mConfirmEmail.setError(getString(R.string.error_field_required));
			cancel = true;
		}
		
		
		if (!cancel) {
			// Uses the platform's built-in e-mail pattern; only the first field is checked,
			// because a matching confirmation follows from the equality test.
			if (!Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
				mNewEmail.setError(getString(R.string.error_invalid_email));
				cancel = true;
				
			}
			
			if (!newEmail.equals(confirmEmail)) {
				mNewEmail.setError(getString(R.string.change_email_different_values));
				mConfirmEmail.setError(getString(R.string.change_email_different_values));
				cancel = true;
			}
			ret = !cancel;
		}
		return ret;
	}
	
	/**
	 * A null user info shows an empty current e-mail.
	 */
	private void setupUserInfo(UserInfoDTO uinfo) {
		if (uinfo != null) {
			mCurrentEmail.setText(uinfo.getEmail());
		} else {
			mCurrentEmail.setText("");
		}
	}
	
	private void didFail() {
		didFail(R.string.change_email_error_saving);
	}

	/**
	 * Clears mSaving so the user can try again after any failure.
	 */
	private void didFail(int error_id) {
		DialogUtils.hideLoading();
		mSaving = false;
		Toast.makeText(this, error_id, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void notifySuccess(BetterHttpResponse response, int tag) {
		mSaving = false;
		PutUserInfoResponseDTO info = (PutUserInfoResponseDTO)response.getDataObject();
		// Success needs the server to echo the typed address; a response without data, or with a
		// different address, goes to notifyError.
		if (info.getData() != null && mNewEmail.getText().toString().equals(info.getData().getEmail())) {
			App.getDefaultTracker().send(new HitBuilders.EventBuilder()
					.setCategory("Account")
					.setAction("Change E-mail")
					.build());
			
			DialogUtils.hideLoading();
			setResult(RESULT_OK);
			finish();
			
		} else {
			// mSaving is already false here, and didFail clears it again along with the dialog.
			notifyError(response, tag);
		}
	}

	@Override
	public void notifyError(BetterHttpResponse response, int tag) {
		PutUserInfoResponseDTO info = (PutUserInfoResponseDTO)response.getDataObject();
		// A response code of "405" with data present selects the e-mail-already-exists message;
		// every other error uses the generic one.
		if (info.getData() != null && info.getResponseCode().equals("405")) {
			
			didFail(R.string.change_email_error_email_exist);
		} else {
			didFail();
		}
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
	 * Hides the keyboard on every exit path, whether by the up button, a successful save or a
	 * direct finish.
	 */
	@Override
	public void finish() {
		((App)getApplication()).hideKeyBoard(mNewEmail.getApplicationWindowToken());
		super.finish();
	}
}
