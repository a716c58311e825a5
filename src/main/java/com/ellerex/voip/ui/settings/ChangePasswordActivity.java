/*
 * Lets the logged-in user change their password. The save button runs doSave, which validates the
 * current, new and confirmation fields and then sends the new password through PutUserInfoTask,
 * with mSaving blocking a second request. An info button opens a dialog explaining the password
 * rules. Results arrive through the NotifiedHttpRequest callbacks. A response carrying data counts
 * as success: the stored session password is updated, a toast is shown and the screen closes with
 * RESULT_OK. Every error or connection failure shows one generic toast and allows a retry.
 */
package com.ellerex.voip.ui.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ellerex.voip.App;
import com.ellerex.voip.Constants;
import com.ellerex.voip.SessionManager;
import com.ellerex.voip.model.dto.PutUserInfoRequestDTO;
import com.ellerex.voip.model.dto.PutUserInfoResponseDTO;
import com.ellerex.voip.model.dto.UserDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;
import com.ellerex.voip.tasks.user.PutUserInfoTask;
import com.ellerex.voip.utils.DialogUtils;
import com.ellerex.voip.utils.StringUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

public class ChangePasswordActivity extends AppCompatActivity implements NotifiedHttpRequest {

	
	private EditText mCurrentPassword;
	private EditText mNewPassword;
	private EditText mConfirmPassword;
	private ImageButton mPasswordInfo;
	private Button mSaveBtn;
	/**
	 * True from sending a request until a callback clears it; while set, doSave does nothing.
	 */
	private boolean mSaving = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_activity);
		setTitle(R.string.change_password);
		
		mCurrentPassword = (EditText) findViewById(R.id.change_password_current);
		mNewPassword = (EditText) findViewById(R.id.change_password_input);
		mConfirmPassword = (EditText) findViewById(R.id.change_password_input2);
		mSaveBtn = (Button) findViewById(R.id.change_password_save_btn); 
		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSave();
			}
		});
		
		mPasswordInfo = (ImageButton) findViewById(R.id.change_password_info); 
		// Opens a modal dialog showing the new-password guidance text; its OK button only
		// dismisses it.
		mPasswordInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ChangePasswordActivity.this);
				 
			    builder.setTitle(R.string.info);
			    builder.setMessage(R.string.change_password_new_sub);
			    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			 
			        public void onClick(DialogInterface dialog, int id) {
			        	dialog.dismiss();
			        }
			    });
			    
			    AlertDialog alert = builder.create();
			    alert.show();
			}
		});
		
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setIcon(R.drawable.comm_ic_ab_previous);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		App.getDefaultTracker().setScreenName(getString(R.string.com_ellerex_voip_ui_settings_ChangePasswordActivity));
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
	 * Validates the form and, if valid, sends the new password to the server.
	 */
	private void doSave() {
		
		// checkFields runs first, so field errors are shown even when the user is logged out or a
		// save is already running.
		if (checkFields() && SessionManager.getInstance().isLoggedIn() && !mSaving) {

			mSaving = true;
			mSaveBtn.setEnabled(true);
			((App)getApplication()).hideKeyBoard(mNewPassword.getApplicationWindowToken());
			
			DialogUtils.showLoadingWithMessage(this, R.string.change_password_loading);
			
			UserDTO user = SessionManager.getInstance().getLoggedUser();
			
			PutUserInfoRequestDTO data = new PutUserInfoRequestDTO();
			data.setIdUser(user.getIdUser());
			data.setIdAcc(user.getIdAccount());
			data.setPassword(mNewPassword.getText().toString());
			
			new PutUserInfoTask(ChangePasswordActivity.this, Constants.PUT_USER_INFO_TAG).execute(data);
			
		}
	}
	
	/**
	 * Returns true only when all three fields are non-empty, the current password matches the
	 * stored one, the new password passes isValidPassword, and the confirmation is identical.
	 */
	private boolean checkFields() {
		boolean ret = false;
			
		// Reset errors.
		mNewPassword.setError(null);
		mConfirmPassword.setError(null);
		
		// Compared with the typed current password; the server request does not send the current
		// password.
		String storedCurrentPassword = SessionManager.getInstance().getStoredPassword();
		
		// Store values at the time of the save attempt.
		String currentPassword = mCurrentPassword.getText().toString();
		String newPassword = mNewPassword.getText().toString();
		String confirmPassword = mConfirmPassword.getText().toString();
		
		
		boolean cancel = false;
		
		if (TextUtils.isEmpty(currentPassword)) {
			mCurrentPassword.setError(getString(R.string.error_field_required));
			cancel = true;
			
		} else if (storedCurrentPassword != null && !storedCurrentPassword.equals(currentPassword)){ 
			
			mCurrentPassword.setError(getString(R.string.change_password_incorrect_current));
			cancel = true;
		}

		if (TextUtils.isEmpty(newPassword)) {
			mNewPassword.setError(getString(R.string.error_field_required));
			cancel = true;
		}
		
		if (TextUtils.isEmpty(confirmPassword)) {
			mConfirmPassword.setError(getString(R.string.error_field_required));
			cancel = true;
		}
		
		
		// The format and match checks run only after every required field is filled, so an empty
		// field shows only the required-field error.
		if (!cancel) {
			
			if (!StringUtils.isValidPassword(newPassword)) {
				mNewPassword.setError(getString(R.string.change_password_incorrect_pass));
				cancel = true;
			}
			
			// A mismatch marks both the new and the confirmation fields.
			if (!newPassword.equals(confirmPassword)) {
				mNewPassword.setError(getString(R.string.change_password_different_values));
				mConfirmPassword.setError(getString(R.string.change_password_different_values));
				cancel = true;
			}
			ret = !cancel;
		}
		return ret;
	}
	
	/**
	 * Hides the loading dialog and clears mSaving so the user can retry; the message is the same
	 * for every failure.
	 */
	private void didFail() {
		DialogUtils.hideLoading();
		mSaving = false;
		Toast.makeText(this, R.string.change_password_error_saving, Toast.LENGTH_LONG).show();		
	}

	/**
	 * Stores the new password in SessionManager, so a later visit checks the current-password
	 * field against the new value.
	 */
	private void changePasswordSuccess() {
		App.getDefaultTracker().send(new HitBuilders.EventBuilder()
				.setCategory("Account")
				.setAction("Change Password")
				.build());
		
		SessionManager.getInstance().updatedPassword(mNewPassword.getText().toString());
		DialogUtils.hideLoading();
		Toast.makeText(this, R.string.change_password_success_saving, Toast.LENGTH_LONG).show();
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void notifySuccess(BetterHttpResponse response, int tag) {
		mSaving = false;
		PutUserInfoResponseDTO info = (PutUserInfoResponseDTO)response.getDataObject();
		// Success depends only on the response having data; unlike the e-mail screen, no field is
		// compared.
		if (info.getData() != null) {
			changePasswordSuccess();
		} else {
			notifyError(response, tag);
		}	
	}

	@Override
	public void notifyError(BetterHttpResponse response, int tag) {
		// The response content is ignored, so server errors and empty successes all end in the
		// generic failure toast.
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
	 * Hides the keyboard on every exit path, whether by the up button, a successful save or a
	 * direct finish.
	 */
	@Override
	public void finish() {
		((App)getApplication()).hideKeyBoard(mNewPassword.getApplicationWindowToken());
		super.finish();
	}
}
