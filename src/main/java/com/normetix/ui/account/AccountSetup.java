/*
 * Collects a username and password, hands them to the shared SessionManager and reacts to its
 * result callbacks. Pressing login shows a progress dialog, registers this activity as the session
 * listener and then starts the login; onLoginCorrect or onLoginFailed later dismisses the dialog.
 * Success unregisters the listener and opens CustomHome, while failure shows a toast chosen by
 * error code. Another button opens password recovery, and the action bar's home item returns to
 * LandingActivity.
 */
package com.normetix.ui.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileHelper;
import com.normetix.ui.CustomHome;
import com.normetix.ui.LandingActivity;
import com.normetix.utils.PreferencesWrapper;
import com.ellerex.voip.Constants;
import com.ellerex.voip.SessionManager;
import com.ellerex.voip.ui.login.ForgotPasswordActivity;
import com.dramelor.R;

public class AccountSetup extends AppCompatActivity implements SessionManager.SessionManagerListener{

	private EditText  mUsernameTxt, mPwd;
	private Button loginBtn;
	/**
	 * Null whenever no dialog is showing; showLoading and hideLoading test it so dialogs neither
	 * stack nor get cancelled twice.
	 */
	private ProgressDialog mProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.account_setup);
        getSupportActionBar().setHomeButtonEnabled(true);
		
		mUsernameTxt = (EditText) findViewById(R.id.username_edit);
		mPwd = (EditText) findViewById(R.id.pwd_edit);
		
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLogin();
            }
        });
        findViewById(R.id.forgot_password_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSetup.this, ForgotPasswordActivity.class));
            }
        });
	}

	public void callLogin(){

        this.showLoading();

        String username,pwd;
        username = this.mUsernameTxt.getText().toString();
        pwd = this.mPwd.getText().toString();
        // Registering before doLogin means a result reported during or after the call reaches this
        // activity.
        SessionManager.getInstance().setListener(this);
        SessionManager.getInstance().doLogin(username,pwd);
	}

    /**
     * Creates and stores a SIP profile from the current field values with a fixed host and port,
     * then records in preferences that setup has been done.
     */
    public SipProfile buildAccount(){

        SipProfile acc = SipProfileHelper.buildAndInsertAccount(this,
                "203.0.113.10:5060",
                this.mUsernameTxt.getText().toString(), this.mPwd.getText().toString());
        PreferencesWrapper prefs = new PreferencesWrapper(this);
        prefs.setPreferenceBooleanValue("has_already_setup", true);

        return acc;
    }

    private void showLoading(){
        // Repeated taps while a login is pending keep the existing dialog instead of opening
        // another.
        if(mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Login in...");
            // Not cancelable, so the user cannot dismiss it before a login callback arrives.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    private void hideLoading(){
        if(mProgressDialog != null) {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true only for the handled home item; every other item takes the superclass result.
        boolean result = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                Intent intent = new Intent(this,LandingActivity.class);
                startActivity(intent);
                // Finishing removes this screen so going back from the landing screen does not
                // return here.
                this.finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onLoginCorrect() {

        this.hideLoading();

        SessionManager.getInstance().removeListener(this);
        Intent intent = new Intent(this, CustomHome.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing CustomHome and drops the activities above
        // it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        this.finish();
    }

    @Override
    public void onLoginFailed(String errorCode) {
        this.hideLoading();
        // Only the exact wrong-credentials code picks the specific message; any other code,
        // including null, gets the generic error.
        Toast.makeText(this,Constants.LOGIN_WRONG_CREDENTIALS_CODE.equals(errorCode) ? R.string.login_wrong_credentials : R.string.login_generic_error,Toast.LENGTH_LONG).show();
    }
}
