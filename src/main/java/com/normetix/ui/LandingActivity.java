/*
 * Entry screen that lets the user choose between registering and logging in. Each button disables
 * itself and opens the matching screen for a result. On a SESSION_INTENT_OK result this screen
 * finishes and returns the request code as its own result; any other outcome re-enables the
 * buttons. An intent extra can open login straight away.
 */
package com.normetix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.normetix.ui.account.AccountSetup;
import com.ellerex.voip.Constants;
import com.ellerex.voip.ui.login.RegisterActivity;
import com.dramelor.R;

public class LandingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * When this boolean extra is true, onCreate opens the login screen at once.
     */
    public final static String LANDING_DIRECT_LOGIN_KEY = "LandingDirectLogin";
    private final static String TAG = "LandingActivity";
    /**
     * The request codes also become this screen's result code on success, so the caller can tell a
     * finished register (11) from a finished login (12).
     */
    private final static int REGISTER_INTENT_REQUEST = 11;
    private final static int LOGIN_INTENT_REQUEST = 12;

    private Button mRegisterBtn;
    private Button mLoginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landing);
        // This default result stands whenever the screen closes without a successful register or
        // login, for example after Back.
        setResult(Constants.SESSION_INTENT_CANCELLED);

        boolean directLogin = getIntent().getBooleanExtra(LANDING_DIRECT_LOGIN_KEY, false);

        mRegisterBtn = (Button) findViewById(R.id.register_button);
        mRegisterBtn.setOnClickListener(this);
        mLoginBtn = (Button) findViewById(R.id.login_button);
        mLoginBtn.setOnClickListener(this);

        // The direct login extra skips this screen's choice and opens login at once; a recreated
        // screen finds that login already open.
        if (directLogin && savedInstanceState == null) {
            onClickLogin();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult Request: " + requestCode + " Result:" + resultCode);
        switch (requestCode) {
            case REGISTER_INTENT_REQUEST:
            case LOGIN_INTENT_REQUEST:
                if (resultCode == Constants.SESSION_INTENT_OK) {
                    // The request code, not SESSION_INTENT_OK, is passed back as the result code.
                    setResult(requestCode);
                    finish();
                }
                break;
        }

        // Runs for every result, whether success, cancel or an unknown request code, undoing the
        // disabling done when the screen was opened.
        mRegisterBtn.setEnabled(true);
        mLoginBtn.setEnabled(true);
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void onClickRegister() {
        // Disabled so a second tap cannot open a second screen before this one returns.
        mRegisterBtn.setEnabled(false);

        final Intent registerIntent = new Intent(this, RegisterActivity.class);
        startActivityForResult(registerIntent, REGISTER_INTENT_REQUEST);
    }

    private void onClickLogin() {
        mLoginBtn.setEnabled(false);

        final Intent loginIntent = new Intent(this, AccountSetup.class);
        startActivityForResult(loginIntent, LOGIN_INTENT_REQUEST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_button:
                onClickRegister();
                break;
            case R.id.login_button:
                onClickLogin();
                break;
        }
    }
}
