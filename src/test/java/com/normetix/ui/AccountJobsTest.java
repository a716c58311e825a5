/*
 * Drives the account screens as a user would under Robolectric, with the API server of AppHost
 * behind them. Activities are never launched by the framework: started() drains Robolectric's
 * record of started intents into a list and claims matching ones, open() builds the activity from
 * such an intent, and back() hands a finished child's result code to its parent, so each test
 * walks the screen chain by hand. type() and click() act on views, and AppHost.settle lets
 * requests and callbacks finish before the checks. setUp resets SessionManager, the loading dialog
 * and UserInfoManager's pending requesters, since these singletons outlive a test.
 */
package com.normetix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.R;
import com.ellerex.voip.SessionManager;
import com.ellerex.voip.UserInfoManager;
import com.ellerex.voip.logic.EscapeHelper;
import com.ellerex.voip.model.dto.UserInfoDTO;
import com.ellerex.voip.providers.ConsumeProvider;
import com.ellerex.voip.ui.common.WebActivity;
import com.ellerex.voip.ui.login.ForgotPasswordActivity;
import com.ellerex.voip.ui.login.RegisterActivity;
import com.ellerex.voip.ui.rates.CountryListFragmentActivty;
import com.ellerex.voip.utils.DialogUtils;
import com.normetix.api.SipProfile;
import com.normetix.ui.account.AccountSetup;

import host.AppHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs through their screens against the API stand-in: landing, login, forgot
 * password, register, the session and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String EMAIL = "ana@example.com";
    private static final String PASSWORD = "Secret123";
    /**
     * Action of the intent enterHome delivers to home after a login; session failure uses a
     * matching action string.
     */
    private static final String SESSION_ACTIVE = "com.ellerex.voip.action.SESSION_ACTIVE";

    private AppHost host;
    /**
     * Kept as a controller so that intents can later be delivered to home with newIntent.
     */
    private ActivityController<CustomHome> home;
    /**
     * Reassigned by startHome and assertLoggedOut to the landing most recently opened.
     */
    private LandingActivity landing;
    /**
     * Intents already drained from Robolectric but not yet claimed by started();
     * getNextStartedActivity hands each intent out only once.
     */
    private final List<Intent> started = new ArrayList<Intent>();
    /**
     * Saved because the register test changes the default locale, and tearDown restores it.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        host = new AppHost(RuntimeEnvironment.getApplication());
        // Credit 5 in ESP for the account each test logs in with.
        host.api.addAccount(EMAIL, PASSWORD, 5, "ESP");
        SessionManager.clearInstance();
        SessionManager.getInstance().initialize(host.app);
        // Drops any loading dialog DialogUtils still holds, so it does not show in this test.
        DialogUtils.hideLoading();
        // A user info request still pending when an earlier test stopped its server never answers.
        Field pending = UserInfoManager.class.getDeclaredField("mRequesters");
        // The private field is reached by its name, so renaming mRequesters in UserInfoManager
        // makes every test here fail in setUp.
        pending.setAccessible(true);
        ((List<?>) pending.get(UserInfoManager.getInstance())).clear();
    }

    @After
    public void tearDown() {
        // Restores the locale before stopping the host, as the register test changes it.
        Locale.setDefault(locale);
        host.stop();
    }

    @Test
    public void landingOffersRegisterAndLoginAndLeavingItClosesTheApp() throws Exception {
        startHome();
        click(landing, R.id.register_button);
        // The register button stays disabled while its screen is open and is enabled again once
        // the result comes back.
        assertFalse(landing.findViewById(R.id.register_button).isEnabled());
        RegisterActivity register = open(RegisterActivity.class);
        register.onBackPressed();
        back(register, landing);
        assertTrue(landing.findViewById(R.id.register_button).isEnabled());
        click(landing, R.id.login_button);
        AccountSetup setup = open(AccountSetup.class);
        setup.onBackPressed();
        back(setup, landing);
        // Backing out of the login screen leaves the landing open.
        assertFalse(landing.isFinishing());

        landing.onBackPressed();
        // Leaving the landing returns result 21, on which home finishes too.
        assertEquals(21, shadowOf(landing).getResultCode());
        back(landing, home.get());
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void loginShowsItsErrorsThenSetsUpTheSipAccountAndLandsHome() throws Exception {
        host.api.addAccount("bob@example.com", PASSWORD, 0, "ESP");
        // This account exists but has no SIP user, so its login fails with the generic error
        // rather than wrong credentials.
        host.api.removeSipUser("bob@example.com");
        AccountSetup setup = loginScreen();
        login(setup, EMAIL, "Wrong999");
        assertEquals(text(R.string.login_wrong_credentials), ShadowToast.getTextOfLatestToast());
        login(setup, "bob@example.com", PASSWORD);
        assertEquals(text(R.string.login_generic_error), ShadowToast.getTextOfLatestToast());
        assertFalse(setup.isFinishing());
        assertFalse(SessionManager.getInstance().isLoggedIn());

        // A correct login after the two failures still succeeds and lands on home.
        enterHome(setup);
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertFalse(home.get().isFinishing());
        List<SipProfile> sip = SipProfile.getAllProfiles(host.app, false);
        // Exactly one SIP profile exists, and its username and data hold the SIP user and clear
        // password from host.api.
        assertEquals(1, sip.size());
        assertEquals(host.api.sipUser(EMAIL), sip.get(0).username);
        assertEquals(host.api.sipPassword(EMAIL), sip.get(0).data);
    }

    @Test
    public void forgotPasswordChecksTheEmailAsksForTheResetAndLogsOut() throws Exception {
        AccountSetup setup = loginScreen();
        enterHome(setup);
        // A new login screen is built directly while logged in, so the forgot password screen is
        // reached with a stored user.
        setup = Robolectric.buildActivity(AccountSetup.class).setup().get();
        click(setup, R.id.forgot_password_btn);
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        // The field starts with the stored user's email.
        assertEquals(EMAIL, field(forgot, R.id.forgot_password_input).getText().toString());

        // Each case pairs an input with the error expected on the field: empty, no "@", and a
        // space inside the address.
        String[][] wrong = { { "", text(R.string.error_field_required) },
                { "ana.example.com", text(R.string.error_invalid_email) },
                { "ana @example.com", text(R.string.error_invalid_email) } };
        for (String[] c : wrong) {
            type(forgot, R.id.forgot_password_input, c[0]);
            click(forgot, R.id.forgot_password_reset_btn);
            assertEquals(c[1], String.valueOf(field(forgot, R.id.forgot_password_input).getError()));
        }
        type(forgot, R.id.forgot_password_input, "nobody@example.com");
        click(forgot, R.id.forgot_password_reset_btn);
        // An unknown address gets a toast and leaves the session as it was.
        AppHost.settle(1500);
        assertEquals(text(R.string.forgot_password_wrong_email), ShadowToast.getTextOfLatestToast());
        assertTrue(SessionManager.getInstance().isLoggedIn());

        type(forgot, R.id.forgot_password_input, EMAIL);
        click(forgot, R.id.forgot_password_reset_btn);
        AppHost.settle(1500);
        assertEquals(1, host.api.recoveries().size());
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.forgot_password_confirmation).getVisibility());
        assertEquals(View.GONE, forgot.findViewById(R.id.forgot_password_container).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(forgot).getResultCode());
        // A successful reset logs out and forgets the stored password.
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertNull(SessionManager.getInstance().getStoredPassword());
        // The confirmation button closes the screen.
        click(forgot, R.id.forgot_password_confirmation_btn);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void registerChecksItsFieldsThenActivatesLogsInAndClosesTheLanding() throws Exception {
        Locale.setDefault(Locale.ENGLISH); // no country to detect
        startHome();
        click(landing, R.id.register_button);
        RegisterActivity register = open(RegisterActivity.class);
        register(register, "", "", "");
        // All four fields are required; the country has not been chosen yet.
        assertErrors(register, R.string.error_field_required, R.string.error_field_required,
                R.string.error_field_required, R.string.error_field_required);
        // A malformed address, a password the rules refuse and a confirmation that differs each
        // give their own error, while the country is still missing.
        register(register, "bob@", "secret", "other");
        assertErrors(register, R.string.error_invalid_email, R.string.change_password_incorrect_pass,
                R.string.error_password_not_match, R.string.error_field_required);

        click(register, R.id.register_country_input);
        CountryListFragmentActivty countries = open(CountryListFragmentActivty.class);
        assertTrue(countries.getIntent().getBooleanExtra(CountryListFragmentActivty.DIALOG_MODE_KEY, false));
        // The list filters as the text is typed; the settle lets the filter apply before the first
        // item is clicked.
        type(countries, R.id.search_country_edit, "France");
        AppHost.settle(300);
        ListView list = (ListView) countries.findViewById(R.id.country_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        back(countries, register);
        // The chosen country is shown with its dialing prefix, and the required error is cleared.
        assertEquals("France (+33)", field(register, R.id.register_country_input).getText().toString());
        assertNull(field(register, R.id.register_country_input).getError());

        click(register, R.id.register_country_info);
        assertDialog(R.string.register_bottom_text);
        click(register, R.id.register_password_info);
        assertDialog(R.string.register_password_help);
        click(register, R.id.register_terms_link);
        // The terms link first asks in a dialog; only the positive answer opens the terms URL.
        assertNull(started(Intent.ACTION_VIEW));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(text(R.string.register_terms_url), started(Intent.ACTION_VIEW).getDataString());
        shadowOf(register).clickMenuItem(R.id.register_menu_help);
        // The help menu item opens WebActivity on the FAQ URL.
        assertEquals(text(R.string.settings_faq_url), started(WebActivity.class.getName()).getDataString());

        register(register, EMAIL, "Secret456", "Secret456");
        AppHost.settle(1500);
        // An address that already has an account gets a toast and no account change.
        assertEquals(text(R.string.register_wrong_email), ShadowToast.getTextOfLatestToast());
        register(register, "bob@example.com", "Secret456", "Secret456");
        // Longer wait because activation is followed by a login.
        AppHost.settle(2500);
        assertTrue(host.api.hasAccount("bob@example.com"));
        // Result 20 tells the landing to finish, and its result then reaches home, which stays
        // open and logged in.
        assertEquals(20, shadowOf(register).getResultCode());
        back(register, landing);
        assertTrue(landing.isFinishing());
        back(landing, home.get());
        assertFalse(home.get().isFinishing());
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("bob@example.com", SessionManager.getInstance().getStoredUser());
    }

    @Test
    public void sessionErrorStatusLogsOutAndHomeShowsTheExpiredLanding() throws Exception {
        enterHome(loginScreen());
        // The server no longer knows the session, so the next user info call gets 401.
        EscapeHelper.getInstance().addHeader("token", "expired");
        fetchUserInfo();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // The session failure intent delivered to home shows the expired toast and starts the
        // landing.
        home.newIntent(started("com.ellerex.voip.action.SESSION_FAILURE"));
        assertEquals(text(R.string.session_expired_error), ShadowToast.getTextOfLatestToast());
        open(LandingActivity.class);
        // The landing then goes on to start the login screen.
        assertNotNull(started(AccountSetup.class.getName()));
    }

    @Test
    public void referrerFromSplashGoesOnceWithTheNextLogin() throws Exception {
        // The referrer parameter of the market URI is what Splash keeps for the next login.
        Uri data = Uri.parse("market://details?id=app&utm_source=mail&referrer=spring");
        Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_VIEW, data)).create();
        AccountSetup setup = loginScreen();
        type(setup, R.id.username_edit, EMAIL);
        type(setup, R.id.pwd_edit, PASSWORD);
        click(setup, R.id.login_btn);
        // The header is already set when the click returns, before the login request completes.
        assertEquals("spring", EscapeHelper.getInstance().getHeader("Gplay-Referrer"));
        AppHost.settle(1500);
        assertTrue(SessionManager.getInstance().isLoggedIn());
        // After the login completes, the header is removed, so a second login sends no referrer.
        assertNull(EscapeHelper.getInstance().getHeader("Gplay-Referrer"));
        SessionManager.getInstance().doLogin(EMAIL, PASSWORD);
        assertNull(EscapeHelper.getInstance().getHeader("Gplay-Referrer"));
        // Lets the second login finish before tearDown stops the server.
        AppHost.settle(1500);
    }

    @Test
    public void logoutFromDrawerAndSettingsClearsTheAccountAndShowsTheLanding() throws Exception {
        CustomHome customHome = enterHome(loginScreen());
        fetchUserInfo();
        assertNotNull(UserInfoManager.getInstance().getUserInfo());
        // A call record as the recents page stores it from the server.
        String[] row = { "string_id", "7", "amount", "0,050", "duration", "60", "callee_number", "+34911234567",
                "hour", "10:00", "type", "call", "date", "2026/01/15", "deleted", "0" };
        ContentValues call = new ContentValues();
        for (int i = 0; i < row.length; i += 2) {
            call.put(row[i], row[i + 1]);
        }
        host.app.getContentResolver().insert(ConsumeProvider.CONTENT_URI, call);
        // One call row is stored locally, so the logout can be seen clearing it.
        assertEquals(1, calls());

        ListView drawer = ((LeftFragment) customHome.getSupportFragmentManager()
                .findFragmentById(R.id.f_main_left)).getListView();
        // The drawer's last item is the logout entry; it asks for confirmation first.
        int last = drawer.getAdapter().getCount() - 1;
        drawer.performItemClick(drawer.getAdapter().getView(last, null, drawer), last, last);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertLoggedOut();
        // Logout also deletes the stored calls.
        assertEquals(0, calls());

        click(landing, R.id.login_button);
        enterHome(open(AccountSetup.class));
        assertTrue(SessionManager.getInstance().isLoggedIn());
        customHome.swipeTo(CustomHome.TAB_ID_SETTINGS);
        AppHost.settle(300);
        click(customHome, R.id.settings_logout_button);
        // Answering no leaves the session in place; only the positive answer logs out.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(SessionManager.getInstance().isLoggedIn());
        click(customHome, R.id.settings_logout_button);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertLoggedOut();
    }

    // ---------------------------------------------------------------------------------------------

    private void assertLoggedOut() {
        // Logout clears the session, user info and password but keeps the stored email.
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertNull(UserInfoManager.getInstance().getUserInfo());
        assertNull(SessionManager.getInstance().getStoredPassword());
        assertEquals(EMAIL, SessionManager.getInstance().getStoredUser());
        // Opens the landing the logout started and keeps it for the next step.
        landing = open(LandingActivity.class);
    }

    /** Asks for the user info, as the pages do when they show. */
    private static void fetchUserInfo() throws InterruptedException {
        // Both callbacks are empty because the tests check the state the call leaves, not what it
        // delivers.
        UserInfoManager.getInstance().doGetUserInfo(new UserInfoManager.UserInfoRequest() {
            public void onReceived(UserInfoDTO userInfo) {
            }

            public void onError(UserInfoDTO userInfo) {
            }
        });
        AppHost.settle(1500);
    }

    private int calls() {
        // Counts every row the provider returns, deleted flag included.
        Cursor c = host.app.getContentResolver().query(ConsumeProvider.CONTENT_URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Home without a login, and the landing it shows. */
    private void startHome() {
        // setup() takes home through resume; with nobody logged in, home starts the landing, which
        // open() claims.
        home = Robolectric.buildActivity(CustomHome.class).setup();
        landing = open(LandingActivity.class);
    }

    /** The login screen that the landing's Login button opens. */
    private AccountSetup loginScreen() {
        startHome();
        click(landing, R.id.login_button);
        return open(AccountSetup.class);
    }

    /** A correct login on the login screen, then what the system does with its intents. */
    private CustomHome enterHome(AccountSetup setup) throws InterruptedException {
        login(setup, EMAIL, PASSWORD);
        // A correct login finishes the login screen and starts home with CLEAR_TOP.
        assertTrue(setup.isFinishing());
        Intent toHome = started(CustomHome.class.getName());
        assertTrue((toHome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Delivers the session active intent to the running home instead of building a second one.
        home.newIntent(started(SESSION_ACTIVE));
        // CLEAR_TOP closes the landing under the login screen, which hands its result to home.
        landing.finish();
        back(landing, home.get());
        // Waits out the requests of the page home shows first.
        AppHost.settle(1000); // the requests of the page that shows
        return home.get();
    }

    private void login(AccountSetup setup, String email, String password) throws InterruptedException {
        type(setup, R.id.username_edit, email);
        type(setup, R.id.pwd_edit, password);
        click(setup, R.id.login_btn);
        // 1500 ms of settling lets the login request and its callbacks complete.
        AppHost.settle(1500);
    }

    private void register(RegisterActivity register, String email, String password, String confirm) {
        type(register, R.id.register_email_input, email);
        type(register, R.id.register_password_input, password);
        type(register, R.id.register_confirm_password_input, confirm);
        click(register, R.id.register_button);
    }

    private void assertErrors(Activity a, int email, int password, int confirm, int country) {
        int[] ids = { R.id.register_email_input, R.id.register_password_input,
                R.id.register_confirm_password_input, R.id.register_country_input };
        int[] errors = { email, password, confirm, country };
        for (int i = 0; i < ids.length; i++) {
            // String.valueOf turns a missing error into "null", so a field with no error fails the
            // comparison.
            assertEquals(text(errors[i]), String.valueOf(field(a, ids[i]).getError()));
        }
    }

    private void assertDialog(int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(message), shadowOf(dialog).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    private static void answer(int button) {
        Button b = ShadowAlertDialog.getLatestAlertDialog().getButton(button);
        b.performClick();
        // Runs the tasks the click posted to the main looper before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest intent started since the last call for this class or action, taken from the list. */
    private Intent started(String name) {
        // Drains every intent started since the last call; ones that don't match stay in the list
        // for later calls.
        for (Intent i; (i = shadowOf(host.app).getNextStartedActivity()) != null;) {
            started.add(i);
        }
        for (Intent i : started) {
            // The && binds tighter than ||, so the null check guards only the class name
            // comparison.
            if (name.equals(i.getAction()) || i.getComponent() != null && name.equals(i.getComponent().getClassName())) {
                // The earliest unclaimed match is taken; the return right after the removal keeps
                // the loop from advancing over the changed list.
                started.remove(i);
                return i;
            }
        }
        return null;
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent intent = started(type.getName());
        assertNotNull(type.getSimpleName() + " was not started", intent);
        // setup() runs create, start and resume with the intent the app started.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished child's result to the activity that started it, as the system does. */
    private static void back(Activity child, Activity parent) {
        // Only a finishing child has a result to hand back.
        assertTrue(child.isFinishing());
        // The child's own intent is what identifies the request the parent made.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    private static TextView field(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        field(a, id).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick returns true only if a click listener ran, so a view with none fails here.
        assertTrue(a.findViewById(id).performClick());
    }

    private String text(int id) {
        return host.app.getString(id);
    }
}
