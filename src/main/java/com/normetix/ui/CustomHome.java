/*
 * Hosts the VoIP app's main screen: a drawer with a left fragment beside a swipe fragment of tabs,
 * with a static handle to the live activity that ties session login and call placement together.
 * onCreate wires the drawer, starts a remote config check that may offer an app update, and passes
 * the launch intent to processIntent; onNewIntent sends later intents down the same path.
 * checkIntentAction handles call, session, finished-call and top-up actions, and when none of them
 * consumes the intent, processIntent may start a background login and open the landing screen.
 * When the landing screen returns logged in, onActivityResult dials any number left waiting.
 * onResume requests the SIP service each time, while finish and onDestroy clear the static handle
 * and the shared managers.
 */
package com.normetix.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.normetix.service.SipService;
import com.normetix.ui.warnings.WarningUtils;
import com.normetix.utils.Log;
import com.normetix.utils.PreferencesProviderWrapper;
import com.normetix.utils.UriUtils;
import com.ellerex.voip.CallManager;
import com.ellerex.voip.Constants;
import com.ellerex.voip.SessionManager;
import com.ellerex.voip.model.dto.GetConfigRequestDTO;
import com.ellerex.voip.model.dto.GetConfigResponseDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;
import com.ellerex.voip.tasks.common.GetConfigTask;
import com.norrario.android.fragments.SwipeFragment;
import com.dramelor.R;

public class CustomHome extends BaseActivity implements WarningUtils.OnWarningChanged {


    /**
     * Tab indices passed to swipeTo. RECENTS is the default initial tab and the tab shown after a
     * logout, and TOPUP is the target of the top-up intent action.
     */
    public static final int TAB_ID_RECENTS = 0;
    public static final int TAB_ID_DIALER = 1;
    public static final int TAB_ID_CONTACTS = 2;
    public static final int TAB_ID_RATES = 3;
    public static final int TAB_ID_TOPUP = 4;
    public static final int TAB_ID_COUNTRIES = 5;
    public static final int TAB_ID_SETTINGS = 6;


    public static final int ACCOUNTS_MENU = 1;
    public static final int PARAMS_MENU = 2;
    public static final int CLOSE_MENU = 3;
    public static final int HELP_MENU = 4;
    public static final int DISTRIB_ACCOUNT_MENU = 5;

    public CustomHome(int titleRes) {
        super(titleRes);
    }

    public CustomHome() {
        super(R.string.app_name);
    }

    private static final String THIS_FILE = "CUSTOM_HOME";
    /**
     * Set in onCreate and cleared in finish and disconnect, so getInstance returns null once this
     * activity is going away.
     */
    private static CustomHome mHomeInstance = null;
    private String initDialerWithText = null;
    Integer initTabId = TAB_ID_RECENTS;

    private boolean mDualPane;

    public ViewPager mViewPager;

    private Thread asyncSanityChecker;
    private PreferencesProviderWrapper prefProviderWrapper;

    /**
     * May return null before onCreate or after finish or disconnect, so callers must check the
     * result.
     */
    public static CustomHome getInstance() {
        return mHomeInstance;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this activity to CallManager before any intent handled below can ask it to place a
        // call.
        CallManager.getInstance().setAppContext(this);
        mHomeInstance = this;

        setContentView(R.layout.sip_home);
        SlidingLayout = (DrawerLayout) findViewById(R.id.slidingPane);

        // Both drawer callbacks invalidate the options menu so the action bar rebuilds for the new
        // drawer state; opening the drawer also refreshes the left fragment so it shows current
        // data.
        mDrawerToggle = new ActionBarDrawerToggle(this, SlidingLayout, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                supportInvalidateOptionsMenu();
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mLeftFragment.refresh();
                supportInvalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        SlidingLayout.setDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // refreshCurrentPage casts the swipe fragment to HomeFragment, so the fragment in fl_main
        // must be of that type.
        mSwipeFragment = (SwipeFragment) getSupportFragmentManager().findFragmentById(R.id.fl_main);
        mLeftFragment = (LeftFragment) getSupportFragmentManager().findFragmentById(R.id.f_main_left);

        prefProviderWrapper = new PreferencesProviderWrapper(this);

        // The sensor decides the rotation unless the prevent_screen_rotation preference is set;
        // when it is set, no orientation is requested here.
        if (!prefProviderWrapper.getPreferenceBooleanValue("prevent_screen_rotation")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        Log.setLogLevel(0);
        // Runs on every creation; its HTTP result arrives later and may put an update dialog over
        // the screen.
        asyncSanityCheck();


        // false marks this as the launch intent, which lets processIntent start a background
        // login; onNewIntent passes true.
        processIntent(getIntent(), false);
    }

    /**
     * Always returns to the recents tab, whether or not the pending number was cleared.
     */
    public void didLogout() {
        // A logout by the user clears the pending number so that it is not dialled after the next
        // login; the logout that a login runs (another user, wrong credentials) keeps it.
        if (SessionManager.getInstance().mustShowLogin()) {
            CallManager.getInstance().setNumberWaitingToCall(null);
        }
        swipeTo(TAB_ID_RECENTS);
    }

    /**
     * initial is true after the landing screen returns logged in, and false when a session-active
     * intent arrives.
     */
    public void refreshCurrentPage(boolean initial) {
        ((HomeFragment) mSwipeFragment).refreshCurrentPage(initial);
    }

    private void checkLogin() {
        if (SessionManager.getInstance().mustShowLogin()) {
            showLanding(false);
        }
    }

    /**
     * The session is flagged as managed before the landing screen opens, and the flag stays set
     * until onActivityResult sees a login or a session-active intent arrives. directLogin is true
     * only when a session failure arrives on a new intent.
     */
    public void showLanding(boolean directLogin) {
        SessionManager.getInstance().setManagingSession(true);
        final Intent loginIntent = new Intent(this, LandingActivity.class);
        loginIntent.putExtra("LandingDirectLogin", directLogin);
        startActivityForResult(loginIntent, Constants.SESSION_INTENT_REQUEST);
    }

    /**
     * The pending number is set by a call intent that arrives before login and is cleared by
     * didLogout when the user logs out.
     */
    public void checkWaitingForSessionActions() {
        Log.d("CustomHome", "CheckSessionActions "+CallManager.getInstance().getNumberWaitingToCall());

        if (CallManager.getInstance().getNumberWaitingToCall() != null) {
            CallManager.getInstance().placeCall(this, CallManager.getInstance().getNumberWaitingToCall());
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("CustomHome", "onActivityResult " + resultCode + " LoggedIn: " + SessionManager.getInstance().isLoggedIn());

        // Only the session request is handled. If the user is still logged out, the activity
        // finishes only when the result is SESSION_INTENT_CANCELLED; any other result leaves the
        // home screen open without a session.
        switch (requestCode) {
            case Constants.SESSION_INTENT_REQUEST: {
                if (SessionManager.getInstance().isLoggedIn()) {
                    SessionManager.getInstance().setManagingSession(false);
                    refreshCurrentPage(true);
                    checkWaitingForSessionActions();
                } else {
                    if (resultCode == Constants.SESSION_INTENT_CANCELLED) {
                        // Cancelled the login
                        finish();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Called from every onResume, so the service start is requested each time the activity comes
     * back to the foreground.
     */
    private void startSipService() {
        final Intent serviceIntent = new Intent(getApplicationContext(), SipService.class);
        // Start service
        serviceIntent.setAction("com.normetix.service.SipService");
        serviceIntent.putExtra("outgoing_activity", new ComponentName(this, CustomHome.class));
        startService(serviceIntent);

        postStartSipService();
    }

    /**
     * has_already_setup is read before it is written, so the defaults are reset only on the call
     * where it was absent or false. For example, on a fresh install it reads false, writes true
     * and resets the defaults; later resumes read true and reset nothing.
     */
    private void postStartSipService() {
        // Check if it is the very first run ever of NormeTix onto the
        // device
        boolean doFirstParams = false;
        if (!prefProviderWrapper.getPreferenceBooleanValue("has_already_setup", false)) {
            doFirstParams = true;
        }

        prefProviderWrapper.setPreferenceBooleanValue("has_already_setup", true);
        if (doFirstParams) {
            prefProviderWrapper.resetAllDefaultValues();
        }

    }

    @Override
    protected void onPause() {
        Log.d(THIS_FILE, "On Pause SIPHOME");

        // Only this thread is interrupted here; the config task is cancelled in finish, not on
        // pause.
        if (asyncSanityChecker != null && asyncSanityChecker.isAlive()) {
            asyncSanityChecker.interrupt();
            asyncSanityChecker = null;
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(THIS_FILE, "On Resume SIPHOME");
        super.onResume();

        // Cleared on every resume, before the service start is requested.
        prefProviderWrapper.setPreferenceBooleanValue("has_been_quit", false);

        Log.d(THIS_FILE, "WE CAN NOW start SIP service");
        startSipService();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        processIntent(newIntent, true);
    }

    /**
     * setIntent makes later getIntent calls return the newest intent. Intents relaunched from
     * recent history skip the action handling, so an old call or session action is not replayed;
     * they go straight to the login path. Traced example: a CALL_PRIVILEGED intent while logged in
     * places the call, returns true and skips the login check; while logged out it stores the
     * number and returns false, checkLogin opens the landing screen, and onActivityResult dials
     * the number after login.
     */
    private void processIntent(Intent intent, boolean newIntent) {
        setIntent(intent);

        boolean performingAction = false;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            performingAction = checkIntentAction(intent,newIntent);
        }
        if (!performingAction) {
            // A background login is started only for the launch intent, never for later intents.
            if (!newIntent) {
                SessionManager.getInstance().backgroundLogin();
            }

            checkLogin(); // Checks if need to show login.
        }


    }

    /**
     * Returns true only when a call is placed directly or the landing screen is opened for a
     * session failure. Every other action still runs but returns false, so processIntent then
     * checks the login.
     */
    private boolean checkIntentAction(Intent intent, boolean newIntent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equalsIgnoreCase("android.intent.action.CALL_PRIVILEGED")) {
                    Log.d("CustomHome", "Intent - Call " + newIntent);
                    final String number = UriUtils.extractNumberFromIntent(intent, this);

                    // The number is stored before the login check so that it survives a login flow
                    // and can be dialled afterwards.
                    CallManager.getInstance().setNumberWaitingToCall(number);
                    if (SessionManager.getInstance().isLoggedIn()) {
                        Log.d("CustomHome", "Intent - Call - callDirectly");
                        CallManager.getInstance().placeCall(this, number);
                        return true;
                    }
                } else if (action.equalsIgnoreCase("com.ellerex.voip.action.SESSION_FAILURE")) {
                    Log.d("CustomHome", "Intent - Session failure " + newIntent);
                    // Failed to login, show login page
                    if (newIntent) {
                        // A session failure on the launch intent does nothing here;
                        // processIntent's checkLogin then opens the landing screen with
                        // directLogin false.
                        if (SessionManager.getInstance().mustShowLogin()) {
                            Toast.makeText(this, R.string.session_expired_error, Toast.LENGTH_SHORT).show();
                            showLanding(true);
                            return true;
                        }
                    }
                } else if (action.equalsIgnoreCase("com.ellerex.voip.action.SESSION_ACTIVE")) {
                    Log.d("CustomHome", "Intent - Session active " + newIntent);
                    // Session active
                    SessionManager.getInstance().setManagingSession(false);
                    if (newIntent && SessionManager.getInstance().isLoggedIn()) {
                        // Do any other action wainting.
                        refreshCurrentPage(false);
                        checkWaitingForSessionActions();
                    }
                } else if (action.equalsIgnoreCase("com.ellerex.voip.action.FINISHED_CALL")) {
                    Log.d("CustomHome", "Intent - Finished Call " + newIntent);
                    // Defaults to -1 when the extra is missing, and the value is passed to
                    // CallManager as it is.
                    int finishedCallStatus = intent.getIntExtra("finishedCallStatus", -1);
                    CallManager.getInstance().finishedCall(CustomHome.this, finishedCallStatus);
                } else if (action.equalsIgnoreCase("com.ellerex.voip.action.GOTO_TOPUP")) {
                    Log.d("CustomHome", "Intent - Goto topup " + newIntent);
                    if (newIntent && SessionManager.getInstance().isLoggedIn()) {
                        swipeTo(TAB_ID_TOPUP);
                    }
                }
            }
        }

        return false;
    }


    /**
     * On success, compares the manifest versionCode with the remote store version. The dialog
     * appears only when suggestUpdate is true and the local version is lower, so forceUpdate
     * without suggestUpdate shows nothing. For example, with local 40, remote 42 and both flags
     * true, Yes opens the store URL and finishes, and No also finishes; with forceUpdate false, No
     * only dismisses the dialog. Error and no-connection callbacks do nothing.
     */
    private void asyncSanityCheck() {
        mConfigTask = new GetConfigTask(new NotifiedHttpRequest() {
            @Override
            public void notifySuccess(BetterHttpResponse response, int tag) {
                String pkg = getPackageName();
                try {
                    final GetConfigResponseDTO res = (GetConfigResponseDTO) response.getDataObject();
                    int mVersionNumber = getPackageManager().getPackageInfo(pkg, 0).versionCode; // variable to hold the android:versionCode from manifest
                    // A non-numeric store version throws NumberFormatException, which the catch
                    // below absorbs, so no dialog is shown.
                    int mVersionNumberRemote = Integer.parseInt(res.getData().getAppStoreVersion());
                    boolean forceUpdate = res.getData().getForceUpdate();
                    boolean suggestUpdate = res.getData().getSuggestUpdate();

                    if (suggestUpdate && mVersionNumber < mVersionNumberRemote) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CustomHome.this);
                        builder.setTitle(R.string.update_dialog_title);
                        // Not cancelable, so the dialog closes only through one of its two
                        // buttons.
                        builder.setCancelable(false);
                        builder.setMessage(R.string.update_dialog_body);
                        builder.setPositiveButton(R.string.update_dialog_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res.getData().getUrlAppStore())));
                                dialog.dismiss();
                                finish();
                            }
                        });
                        builder.setNegativeButton(R.string.update_dialog_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                if (forceUpdate) { finish(); }
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void notifyNoConnection(int tag) {}
            @Override
            public void notifyError(BetterHttpResponse response, int tag) {}
            @Override
            public void notifyErrorConnecting(Exception ex, int tag) {}
        }, 1);
        mConfigTask.execute(new GetConfigRequestDTO());
    }

    private GetConfigTask mConfigTask;
    /**
     * Synchronized so that concurrent callers cancel the task at most once; nulling the field
     * makes a second call a no-op.
     */
    public synchronized void cancelAsyncSanity() {
        if (mConfigTask != null && !mConfigTask.isCancelled()) {
            mConfigTask.cancel(true); mConfigTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Passes false because the activity is already being destroyed, so disconnect must not
        // call finish again.
        disconnect(false);
        super.onDestroy();
        Log.d("CUSTOM_HOME", "---DESTROY SIP HOME END---");
    }

    @Override
    public void finish() {
        mHomeInstance = null;
        cancelAsyncSanity();
        SessionManager.getInstance().doCancelLogin();
        CallManager.onFinish();
        super.finish();
    }

    private void disconnect(boolean goBackHome) {
        mHomeInstance = null;
        SessionManager.clearInstance();
        CallManager.onFinish();
        Log.d("CUSTOM_HOME", "True disconnection...");
        // Names the same component that startSipService passed as outgoing_activity when
        // requesting the service.
        final Intent intent = new Intent("com.normetix.service.ACTION_OUTGOING_UNREGISTER");
        intent.putExtra("outgoing_activity", new ComponentName(this, CustomHome.class));
        sendBroadcast(intent);
        // true also finishes the activity; the only call here, from onDestroy, passes false.
        if (goBackHome) {
            finish();
        }
    }

    @Override
    public void onWarningRemoved(String warningKey) {
    }

    //////
    // Tab managing
    //////

    public interface ViewPagerVisibilityListener {
        public void onVisibilityChanged(boolean visible, boolean isAnimation);
    }


}
