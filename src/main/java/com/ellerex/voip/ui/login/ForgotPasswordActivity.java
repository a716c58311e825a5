/*
 * Runs the password recovery screen. It prefills the email from the stored session user, checks
 * the field and then starts a RecoverPasswordTask that reports back through the
 * NotifiedHttpRequest callbacks. On success it logs the session out and swaps the form for a
 * confirmation panel whose button closes the screen. Each failure path goes through didFail, which
 * hides the loading dialog, clears the in-flight flag and picks a message from the server's error
 * code. The mSaving flag is shared between the send path and those callbacks.
 */
package com.ellerex.voip.ui.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ellerex.voip.App;
import com.ellerex.voip.Constants;
import com.ellerex.voip.SessionManager;
import com.ellerex.voip.model.dto.RecoverPasswordRequestDTO;
import com.ellerex.voip.model.dto.RecoverPasswordResponseDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;
import com.ellerex.voip.tasks.auth.RecoverPasswordTask;
import com.ellerex.voip.utils.DialogUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

public class ForgotPasswordActivity extends AppCompatActivity  implements NotifiedHttpRequest {

	/**
	 * Set while a recovery request is in flight, so repeated taps send only one request. Every
	 * callback clears it.
	 */
	private boolean mSaving = false;
	
	private EditText mEmail;
	private View mForgotPasswordContainer;
	private View mForgotPasswordConfirmation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_activity);
		setTitle(R.string.forgot_password_title);
		
		mForgotPasswordContainer = findViewById(R.id.forgot_password_container);
		mForgotPasswordConfirmation = findViewById(R.id.forgot_password_confirmation);
		
		// email
		mEmail = (EditText) findViewById(R.id.forgot_password_input);
		
		String lastLogginEmail = SessionManager.getInstance().getStoredUser();
		if (lastLogginEmail != null) {
			mEmail.setText(lastLogginEmail);
		}
		
		
		Button btn = (Button)findViewById(R.id.forgot_password_reset_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doResetPassword();
				
			}
		});
		
		Button formConfirmarButton = (Button) findViewById(R.id.forgot_password_confirmation_btn);
		formConfirmarButton.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  finish();
			 
		  }
		});
		
		// The result stays cancelled unless notifySuccess later replaces it with RESULT_OK.
		setResult(RESULT_CANCELED);
		
	    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setIcon(R.drawable.comm_ic_ab_previous);
        getSupportActionBar().setHomeButtonEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // Respond to the action bar's Up/Home button
	            finish();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	private void doResetPassword() {
		
		// Validation runs before the in-flight guard, so an invalid field shows its error even
		// while a request is pending.
		if (!checkFields()) return;
		
		if (mSaving) return;
		mSaving = true;
		
		App.getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("Forgot your Password").setAction("Send EmailAccess account").build());
		
		DialogUtils.showLoadingWithMessage(this, R.string.forgot_password_loading);
		
		RecoverPasswordRequestDTO data = new RecoverPasswordRequestDTO();
		data.setUsername(mEmail.getText().toString());
		
		// The task reports back to this activity through the NotifiedHttpRequest callbacks below,
		// tagged with RECOVER_PASSWORD_TAG.
		RecoverPasswordTask task = new RecoverPasswordTask(this, Constants.RECOVER_PASSWORD_TAG);
		task.execute(data);
	}
	
	
	/**
	 * Returns true only when the email is non-empty, contains '@' and has no space. Any earlier
	 * error on the field is cleared first.
	 */
	private boolean checkFields() {
		
		mEmail.setError(null);
		
		String email = mEmail.getText().toString();
		
		boolean cancel = false;
		
		if (TextUtils.isEmpty(email)) {
			mEmail.setError(getString(R.string.error_field_required));
			cancel = true;
		}
		
		if (!cancel) {
			if (!email.contains("@") || email.contains(" ")) {
				mEmail.setError(getString(R.string.error_invalid_email));
				cancel = true;
			}
		}
		
		if (!cancel) return true;
		
		
		return false;
	}
	
	
	/**
	 * Clearing mSaving lets the user try again after any failure. The wrong-email message appears
	 * only for FORGOT_PASSWORD_WRONG_EMAIL, and every other code, including null, gets the generic
	 * service error.
	 */
	private void didFail(String errorCode) {
		DialogUtils.hideLoading();
		mSaving = false;
		if (errorCode != null && Constants.FORGOT_PASSWORD_WRONG_EMAIL.equals(errorCode)) {
			Toast.makeText(this, R.string.forgot_password_wrong_email, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, R.string.forgot_password_service_error, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void notifySuccess(BetterHttpResponse response, int tag) {
		
		mSaving = false;
		DialogUtils.hideLoading();
		
		setResult(RESULT_OK);
		
		// The current session is logged out once the recovery request succeeds.
		SessionManager.getInstance().doLogout();
		
		// The form is hidden and the confirmation panel shown in its place.
		mForgotPasswordContainer.setVisibility(View.GONE);
		mForgotPasswordConfirmation.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void notifyError(BetterHttpResponse response, int tag) {
		String errorCode = null;
		// When the response or its data object is missing, errorCode stays null and didFail shows
		// the generic error.
		if (response != null && response.getDataObject() != null) {
			RecoverPasswordResponseDTO responseData = (RecoverPasswordResponseDTO)response.getDataObject();
			errorCode = responseData.getCode();
		}
		
		didFail(errorCode);
		
	}

	@Override
	public void notifyNoConnection(int tag) {
		didFail(null);
	}

	@Override
	public void notifyErrorConnecting(Exception e, int tag) {
		didFail(null);
	}

}
