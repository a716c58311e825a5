/*
 * Runs the sign-up screen. It collects email, password, confirmation, country and a promotions
 * opt-in, validates them and sends an ActivateTask. When activation succeeds it logs in with the
 * same credentials through SessionManager and closes with SESSION_INTENT_OK. The country starts
 * from the device locale and can be changed by a country list opened for a result. Task results
 * arrive through the NotifiedHttpRequest callbacks, which all funnel into onRegisterFinished.
 * Login results arrive through SessionManagerListener, and those are ignored once finish has set
 * mFinished.
 */
package com.ellerex.voip.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ellerex.voip.App;
import com.ellerex.voip.CallManager;
import com.ellerex.voip.Constants;
import com.ellerex.voip.SessionManager;
import com.ellerex.voip.model.dto.ActivateRequestDTO;
import com.ellerex.voip.model.dto.ActivateResponseDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;
import com.ellerex.voip.tasks.auth.ActivateTask;
import com.ellerex.voip.ui.common.WebActivity;
import com.ellerex.voip.ui.rates.CountryListFragmentActivty;
import com.ellerex.voip.utils.AccountUtils;
import com.ellerex.voip.utils.CountryUtils;
import com.ellerex.voip.utils.DialogUtils;
import com.ellerex.voip.utils.NetworkUtils;
import com.ellerex.voip.utils.StringUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

import java.util.Locale;

public class RegisterActivity extends AppCompatActivity 
							  implements View.OnClickListener, 
										 NotifiedHttpRequest, SessionManager.SessionManagerListener  {

	@SuppressWarnings("unused")
	private static final String TAG = "RegisterActivity";

	/**
	 * Set in finish so that login callbacks arriving after the screen has closed do nothing.
	 */
	private boolean mFinished = false;
	// Logica
	private ActivateTask mActivateTask = null;
	
	// Elementos de interfaz
	private EditText mEmailEdit;
	private EditText mPwdEdit;
	private EditText mConfirmPwdEdit;
	private Button mCountryBtn;
	private Button mRegisterBtn;
	private CheckBox mPromoNotifCheck;
	private TextView mTermsView;
	private ImageButton mCountryInfo;
	private ImageButton mPasswordInfo;
	
	private String mCodCountry;
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_view);
		
		setTitle(R.string.register_title);
		
		// The result stays SESSION_INTENT_CANCELLED unless a successful login replaces it with
		// SESSION_INTENT_OK.
		setResult(Constants.SESSION_INTENT_CANCELLED);
        
		mTermsView = (TextView) findViewById(R.id.register_terms_link);
		mTermsView.setOnClickListener(this);
		
		String styledText = getString(R.string.register_tems_text);
		mTermsView.setText(Html.fromHtml(styledText), TextView.BufferType.SPANNABLE);
		
		mEmailEdit = (EditText) findViewById(R.id.register_email_input);
		// The email field is prefilled from AccountUtils.getPrimaryEmail.
		mEmailEdit.setText(AccountUtils.getPrimaryEmail(this));
		
		mPwdEdit = (EditText) findViewById(R.id.register_password_input);
		
		mConfirmPwdEdit = (EditText) findViewById(R.id.register_confirm_password_input);
		
		
		mCountryBtn = (Button) findViewById(R.id.register_country_input);
		mCountryBtn.setOnClickListener(this);
		
		mRegisterBtn = (Button) findViewById(R.id.register_button);
		mRegisterBtn.setOnClickListener(this);
		
		mCountryInfo = (ImageButton) findViewById(R.id.register_country_info);
		mCountryInfo.setOnClickListener(this);
		
		mPasswordInfo = (ImageButton) findViewById(R.id.register_password_info);
		mPasswordInfo.setOnClickListener(this);
		
		mPromoNotifCheck = (CheckBox) findViewById(R.id.register_alerts_check);
		
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
      	getSupportActionBar().setIcon(R.drawable.comm_ic_ab_previous);
      	getSupportActionBar().setHomeButtonEnabled(true);
        
		
		
		// Detectamos pais
		mCodCountry = Locale.getDefault().getISO3Country();
		
		// The ISO3 code comes from the default locale. If the locale has no country, the code is
		// empty and onClickRegister flags the country button as required.
		bindCountry(mCodCountry);
		
		App.getDefaultTracker().setScreenName("Register");
		
		App.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.register_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	private void onClickFaq() {
    	// Does nothing beyond the helper's alert when the network is unreachable. Otherwise it
    	// opens the FAQ in WebActivity, passing the title and border flag as extras.
    	if (!NetworkUtils.isReachableShowAlert(this)) return;

    	Intent i = new Intent(this, WebActivity.class);
    	i.setData(Uri.parse(this.getString(R.string.settings_faq_url)));
    	i.putExtra("WebActivityTitle", this.getString(R.string.settings_faq_title)); 
    	i.putExtra("WebActivityBorder", false); 
    	this.startActivity(i);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    	case android.R.id.home:
	            // Respond to the action bar's Up/Home button
	            finish();
	            return true;
	        case R.id.register_menu_help:
	            onClickFaq();
	            // Falls through to the superclass after opening the FAQ, so the help item is not
	            // reported as consumed.
	            break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	
	
	/**
	 * Shows the country name and its phone prefix on the country button.
	 * @param countryCode
	 */
	private void bindCountry(String countryCode) {
		String country = CountryUtils.completeCountryFromCode(this, countryCode);
		String codNumber = CallManager.countryPhoneCode(this, countryCode);
		// For example, a country name "Spain" with phone code "34" is shown as "Spain (+34)".
		mCountryBtn.setText(country + " (+" + codNumber + ")");
		
	}
	
	
	
	private void onClickCountry() {
		Intent intent = new Intent(this, CountryListFragmentActivty.class);
		intent.putExtra("dialog_mode", true);
		// Request code 2 is the code onActivityResult matches to read the chosen country.
		startActivityForResult(intent, 2);
	}
	

	/**
	 * Checks every field before deciding, so all errors are shown together rather than only the
	 * first. Focus moves to the last field found in error, in the order email, password,
	 * confirmation.
	 */
	private void onClickRegister() {
		// Reset errors.
		mEmailEdit.setError(null);
		mPwdEdit.setError(null);
		
		// Store values at the time of the registration attempt.
		String email = mEmailEdit.getText().toString();
		String password = mPwdEdit.getText().toString();
		String confirm = mConfirmPwdEdit.getText().toString();
		
		boolean cancel = false;
		// Focus defaults to the password field. This matters only when the country is the sole
		// error, because that branch leaves focusView unchanged.
		View focusView = mPwdEdit;
		
		// Verificar email
		if (TextUtils.isEmpty(email)) {
			mEmailEdit.setError(getString(R.string.error_field_required));
			focusView = mEmailEdit;
			cancel = true;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() ) {
			mEmailEdit.setError(getString(R.string.error_invalid_email));
			focusView = mEmailEdit;
			cancel = true;
		}
		// Verificar contraseña
		if (TextUtils.isEmpty(password)) {
			mPwdEdit.setError(getString(R.string.error_field_required));
			focusView = mPwdEdit;
			cancel = true;
		} else if (!StringUtils.isValidPassword(password)) {
			mPwdEdit.setError(getString(R.string.change_password_incorrect_pass));
			focusView = mPwdEdit;
			cancel = true;
		}
		if (TextUtils.isEmpty(confirm)) {
			mConfirmPwdEdit.setError(getString(R.string.error_field_required));
			focusView = mConfirmPwdEdit;
			cancel = true;
		}  else if (!TextUtils.isEmpty(password) && !password.equals(confirm)) {
			mConfirmPwdEdit.setError(getString(R.string.error_password_not_match));
			focusView = mConfirmPwdEdit;
			cancel = true;
		}
		// Verificar cod pais
		if (TextUtils.isEmpty(mCodCountry)) {
			// The country button gets an error but not focus.
			mCountryBtn.setError(getString(R.string.error_field_required));
			cancel = true;
		}
		if (cancel) {
			// Error en uno de los campos. Ponemos el foco en el ultimo campo con error
			focusView.requestFocus();
		} else {
			// The button stays disabled until onRegisterFinished enables it again, which prevents
			// a second activation request.
			mRegisterBtn.setEnabled(false);
			((App)getApplication()).hideKeyBoard(mEmailEdit.getApplicationWindowToken());
			
	
			// Peticion de activacion de registro
			ActivateRequestDTO data = new ActivateRequestDTO();
			data.setPassword(password);
			data.setUsername(email);
			data.setCodCountry(mCodCountry);
			// The opt-in is sent as the string "1" when checked and "0" otherwise.
			data.setPromoNotifications(mPromoNotifCheck.isChecked() ? "1" : "0");
		
			mActivateTask = new ActivateTask(this, Constants.ACTIVATE_TAG);
			mActivateTask.execute(data);
			DialogUtils.showLoadingWithMessage(this, R.string.register_loading);
		}
	}
	
	
	private void onClickCountryInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.info);
        builder.setMessage(R.string.register_bottom_text);
        builder.setPositiveButton(R.string.ok,
               new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                         dialog.dismiss();
                    }
               });

        AlertDialog alert = builder.create();
        alert.show();
	}
	
	private void onClickTerms() {
		if (!NetworkUtils.isReachableShowAlert(this)) return;
		DialogUtils.showYesNoAlert(this, 
								   R.string.register_terms_alert_title, R.string.register_terms_alert_text, 
								   R.string.register_terms_alert_go, new Runnable() {
			public void run() {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.register_terms_url)));
				startActivity(browserIntent);
			}
		},
		R.string.register_terms_alert_no, null);
	}
	
	
	
	
	private void onClickPasswordInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.info);
        builder.setMessage(R.string.register_password_help);
        builder.setPositiveButton(R.string.ok,
               new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                         dialog.dismiss();
                    }
               });

        AlertDialog alert = builder.create();
        alert.show();
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_button: 
				// Registration starts only when the network is reachable. Otherwise the helper
				// shows its alert and nothing else happens.
				if (NetworkUtils.isReachableShowAlert(this))
					onClickRegister();
				break;
			case R.id.register_password_info:
				onClickPasswordInfo();
				break;
			case R.id.register_country_input:
				onClickCountry();
				break;
			case R.id.register_country_info:
				onClickCountryInfo();
				break;
			case R.id.register_terms_link:
				onClickTerms();
				break;
				
		};	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only an OK result for request code 2 changes the country. A cancelled picker keeps the
		// current code.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case 2:
					mCountryBtn.setError(null);
					// The chosen code replaces mCodCountry, which is what gets sent, and the
					// button's required-field error is cleared.
					mCodCountry = data.getStringExtra("country_code");
					bindCountry(mCodCountry);
					
					break;
			}
		}
	}
	
	
	/**
	 * Called by each task callback. It always hides the loading dialog, drops the task reference
	 * and enables the button again before handling success or failure.
	 */
	private void onRegisterFinished(boolean correct, String errorCode) {
		
		DialogUtils.hideLoading();
		mActivateTask = null;
		mRegisterBtn.setEnabled(true);
		
		
		if (correct) {
			App.getDefaultTracker().send(new HitBuilders.EventBuilder()
	      		.setCategory("Signup")
	      		.setAction("Create account")
	      		.setLabel("New user")
	      		.build());
			
			// On success the account is logged in straight away with the email and password still
			// in the fields.
			doLogin();
			
		} else {
			App.getDefaultTracker().send(new HitBuilders.EventBuilder()
	      		.setCategory("Signup")
	      		.setAction("Create account")
	      		.setLabel("Signup KO")
	      		.build());
			
			if (errorCode != null) {
				// Code "420" shows the wrong-email message; "410" and any other code show the
				// generic registration error.
				if ("410".equals(errorCode)) {
					Toast.makeText(this, R.string.register_error, Toast.LENGTH_LONG).show();
				} else if ("420".equals(errorCode)) {
					Toast.makeText(this, R.string.register_wrong_email, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, R.string.register_error, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.register_error, Toast.LENGTH_LONG).show();
			}

		}
	}
	
	
	private void doLogin() {
    	String user = mEmailEdit.getText().toString();
		String pass = mPwdEdit.getText().toString();

		// The listener is registered before the login call so that onLoginCorrect and
		// onLoginFailed reach this activity.
		SessionManager.getInstance().setListener(this);
		SessionManager.getInstance().doLogin(user, pass);
		DialogUtils.showLoadingWithMessage(this, R.string.login_in, new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the loading dialog also cancels the login in progress.
				SessionManager.getInstance().doCancelLogin();
				DialogUtils.hideLoading();
			}
		});
    }
	
	@Override
	public void notifySuccess(BetterHttpResponse response, int tag) {
		onRegisterFinished(true, null);
	}
	@Override
	public void notifyError(BetterHttpResponse response, int tag) {
		String errorCode = null;
		if (response != null && response.getDataObject() != null) {
			ActivateResponseDTO responseData = (ActivateResponseDTO)response.getDataObject();
			errorCode = responseData.getCode();
		}
		onRegisterFinished(false, errorCode);
	}
	@Override
	public void notifyNoConnection(int tag) {
		onRegisterFinished(false, null);
	}
	@Override
	public void notifyErrorConnecting(Exception e, int tag) {
		onRegisterFinished(false, null);
	}

	@Override
	public void onLoginCorrect() {
		// A login that completes after the screen has finished is ignored.
		if (mFinished) return;
		
		DialogUtils.hideLoading();
		setResult(Constants.SESSION_INTENT_OK);
		finish();
	}

	@Override
	public void onLoginFailed(String errorCode) {
		if (mFinished) return;
		
		DialogUtils.hideLoading();
		// Only LOGIN_WRONG_CREDENTIALS_CODE shows the wrong-credentials message. Any other code,
		// or null, shows the generic error.
		if (errorCode != null && Constants.LOGIN_WRONG_CREDENTIALS_CODE.equals(errorCode)) {
			Toast.makeText(this, R.string.login_wrong_credentials, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, R.string.login_generic_error, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		// A registration still running is cancelled, so its result never reaches this screen.
		if (mActivateTask != null) {
			mActivateTask.cancel(true);
		}
		// The listener is unregistered so the session manager stops calling back into a destroyed
		// activity.
		SessionManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// The flag is set before super.finish, so every path that closes the screen, including Up
		// and onLoginCorrect, stops the login callbacks.
		mFinished = true;
		super.finish();
	}
	
	

}
