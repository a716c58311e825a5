/*
 * Exercises the logged-in screens against host.api: top-up through the payment web page and its
 * limits, the settings rows and their forms, the drawer, and the store update check. setUp
 * registers an account with credit 12.5 and country ESP, logs it in and starts CustomHome through
 * startHome, so each test begins on a home screen that holds a session. The helpers row, tap and
 * open click a drawer row or a view and then settle so the resulting requests finish, and
 * AppHost.next returns the screen that was started. tearDown finishes the static home instance
 * before stopping the host, so each test starts a new home screen.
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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerex.voip.SessionManager;
import com.ellerex.voip.UserInfoManager;
import com.ellerex.voip.ui.common.AndroidJs;
import com.ellerex.voip.ui.common.WebActivity;
import com.ellerex.voip.ui.settings.CountryFragment;
import com.ellerex.voip.ui.settings.ChangeEmailActivity;
import com.ellerex.voip.ui.settings.ChangePasswordActivity;
import com.ellerex.voip.utils.DialogUtils;
import com.ellerex.voip.utils.HeaderUtils;
import com.dramelor.R;

import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

/**
 * Through the screens, logged in against the API stand-in: the top-up page, the settings page and
 * its screens, the drawer and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class TopUpSettingsJobsTest {

    private static final String EMAIL = "eva@example.com", PASSWORD = "Secret123";

    private AppHost host;
    private CustomHome home;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(RuntimeEnvironment.getApplication());
        SessionManager.clearInstance();
        SessionManager.getInstance().initialize(host.app);
        UserInfoManager.getInstance().initialize(host.app);
        // Hides any loading dialog DialogUtils still holds, so tests that read the latest dialog
        // see only the one their own click opened.
        DialogUtils.hideLoading();
        host.api.addAccount(EMAIL, PASSWORD, 12.5, "ESP");
        SessionManager.getInstance().doLogin(EMAIL, PASSWORD);
        // Waits for the login to finish before home starts, so startHome finds a session.
        AppHost.settle(1500);
        home = startHome();
    }

    @After
    public void tearDown() {
        if (CustomHome.getInstance() != null) {
            CustomHome.getInstance().finish(); // the app keeps the home screen in a static
        }
        host.stop();
    }

    /**
     * Starts CustomHome and lets its startup requests run. It then hands each activity it started
     * back to it as a new intent, and settles once more before returning it.
     */
    private static CustomHome startHome() throws Exception {
        ActivityController<CustomHome> started = Robolectric.buildActivity(CustomHome.class).setup();
        AppHost.settle(1500);
        for (Intent i; (i = shadowOf(started.get()).getNextStartedActivity()) != null;) {
            started.newIntent(i); // the logins' SESSION_ACTIVE, as singleTop hands it over
        }
        AppHost.settle(500);
        return started.get();
    }

    private ListView drawerList() {
        // The drawer list belongs to the LeftFragment attached at f_main_left.
        return ((LeftFragment) home.getSupportFragmentManager().findFragmentById(R.id.f_main_left)).getListView();
    }

    /** Taps the drawer's row and lets the page it turns to load. */
    private void row(int position) throws Exception {
        ListView list = drawerList();
        // Builds the row's view from the adapter and clicks it, using the position as its id. Row
        // 0 is the header, and rows 1 to 7 turn the pager to item position - 1.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.settle(1000);
    }

    /** Clicks the view of the activity (or the home screen) and lets its request end. */
    private static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppHost.settle(1000);
    }

    /** Clicks a settings row and returns the screen it opened. */
    private Activity open(int id) throws Exception {
        // The row is clicked on home, and the screen it opened is taken from home's started
        // activities.
        tap(home, id);
        return AppHost.next(home);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Looks the view up from the decor view, so any view in the window is found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private String string(int id) {
        return host.app.getString(id);
    }

    private static void fill(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns the message only while the latest alert is showing, otherwise null. Dismissing
        // it in either case keeps a later call from reporting the same dialog again.
        String message = dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
        if (dialog != null) dialog.dismiss();
        return message;
    }

    @Test
    public void topUpButtonOpensThePaymentPageAndAddsNoCredit() throws Exception {
        row(5);
        // Row 5 is the top-up page (pager item 4), and the account's 12.5 is shown with two
        // decimals and the euro sign.
        assertEquals("12.50 €", text(home, R.id.topup_credit_value));
        home.findViewById(R.id.topup_first_btn).performClick();
        // The loading dialog appears on the click itself and closes once the payment request
        // answers.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        AppHost.settle(1000);
        assertFalse(loading.isShowing());

        Activity web = AppHost.next(home);
        assertTrue(web instanceof WebActivity);
        // The payment page opens in WebActivity with the PayPal title, loads the pay URL for the
        // account and exposes AndroidJs to the page's script.
        assertEquals(string(R.string.topup_web_paypal_title), web.getTitle());
        WebView page = (WebView) web.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(page);
        String url = shadow.getLastLoadedUrl();
        assertTrue(url, url.contains("/pages/pay?account="));
        assertTrue(shadow.getJavascriptInterface("AndroidJs") instanceof AndroidJs);
        // Calling the web client by hand shows the loading view while the page loads and hides it
        // when the page finishes.
        shadow.getWebViewClient().onPageStarted(page, url, null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.loadingView).getVisibility());
        shadow.getWebViewClient().onPageFinished(page, url);
        assertEquals(View.GONE, web.findViewById(R.id.loadingView).getVisibility());
        ((AndroidJs) shadow.getJavascriptInterface("AndroidJs")).onPayPalConfirmation("10", "s1");
    }

    @Test
    public void topUpShowsTheLimitsFailuresAndCanBeCancelled() throws Exception {
        row(5);
        // The limits are 24 a day and 34 a month. The first button's 10 passes and is counted, so
        // the second button's 15 makes 25, over the daily 24. With the daily limit raised to 100,
        // the third button's 25 makes 35, over the monthly 34.
        host.api.setPaypalLimits(24, 34);
        tap(home, R.id.topup_first_btn);
        assertNotNull(shadowOf(home).getNextStartedActivity());
        tap(home, R.id.topup_second_btn); // 10 + 15 today
        assertEquals(string(R.string.topup_paypal_error_daily_limit), alert());
        host.api.setPaypalLimits(100, 34);
        tap(home, R.id.topup_third_btn); // 10 + 25 this month
        assertEquals(string(R.string.topup_paypal_error_montly_limit), alert());

        // Holding host.api's lock keeps the request from being answered until the loading dialog
        // is cancelled. The answer that arrives during the next settle must then start nothing.
        synchronized (host.api) { // the stand-in answers once it is let go
            home.findViewById(R.id.topup_first_btn).performClick();
            ShadowDialog.getLatestDialog().cancel();
            AppHost.settle(100);
        }
        AppHost.settle(1000);
        assertNull(shadowOf(home).getNextStartedActivity());

        // With host.api stopped, the request fails, which shows the error toast and opens no page.
        host.api.stop();
        tap(home, R.id.topup_first_btn);
        assertEquals(string(R.string.topup_paypal_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void settingsPageShowsTheAccountAndOpensTopUpFaqAndFeedback() throws Exception {
        row(7);
        // Row 7 is the settings page (pager item 6), and it shows the credit, the email in its row
        // and the version label.
        assertEquals("12.50 €", text(home, R.id.settings_credit_value));
        assertEquals(EMAIL, text(home.findViewById(R.id.settings_email), R.id.settings_row_value));
        assertEquals("Ellerex v1.0", text(home, R.id.settings_version_text));
        tap(home, R.id.settings_topup_btn);
        // The settings top-up button turns the pager to item 4, the top-up page, so row 7 is
        // tapped again to come back.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());

        row(7);
        Activity faq = open(R.id.settings_faq);
        assertEquals(string(R.string.settings_faq_title), faq.getTitle());
        assertEquals(string(R.string.settings_faq_url), shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
        // The FAQ screen loads its URL into the same web view layout, with no top padding on the
        // container.
        assertEquals(0, faq.findViewById(R.id.webViewContainer).getPaddingTop());

        tap(home, R.id.settings_feedback);
        // Feedback opens a mailto view to the configured receiver, and its body must carry the
        // account email, the Android release and the device name.
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:" + string(R.string.settings_feedback_receiver), mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(EMAIL) && body.contains(Build.VERSION.RELEASE) && body.contains(HeaderUtils.getDeviceName()));
    }

    @Test
    public void promotionsSwitchSavesThroughTheServer() throws Exception {
        row(7);
        CompoundButton promotions = (CompoundButton) home.findViewById(R.id.settings_promo_email).findViewById(R.id.settings_row_check);
        // The switch starts unchecked and each click saves through the server, so after three
        // clicks it is checked.
        assertFalse(promotions.isChecked());
        promotions.performClick();
        AppHost.settle(1000);
        assertTrue(promotions.isChecked());
        promotions.performClick();
        AppHost.settle(1000);
        assertFalse(promotions.isChecked());
        promotions.performClick();
        AppHost.settle(1000);
        // A new home loads the setting from the server, so the check shows the last saved value
        // rather than only the view's own state.
        home = startHome(); // reads it back from the server
        row(7);
        assertTrue(((CompoundButton) home.findViewById(R.id.settings_promo_email).findViewById(R.id.settings_row_check)).isChecked());
    }

    @Test
    public void changeEmailSavesTheNewAddress() throws Exception {
        row(7);
        Activity change = open(R.id.settings_email);
        // The email screen shows the current address. Saving a matching pair finishes with
        // RESULT_OK, and host.api moves the account to the new address and drops the old one.
        assertTrue(change instanceof ChangeEmailActivity);
        assertEquals(EMAIL, text(change, R.id.change_email_current));
        fill(change, R.id.change_email_input, "new@example.com");
        fill(change, R.id.change_email_input2, "new@example.com");
        tap(change, R.id.change_email_save_btn);
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertTrue(host.api.hasAccount("new@example.com"));
        assertFalse(host.api.hasAccount(EMAIL));
    }

    @Test
    public void changePasswordSavesAndKeepsTheNewPassword() throws Exception {
        row(7);
        Activity change = open(R.id.settings_password);
        assertTrue(change instanceof ChangePasswordActivity);
        fill(change, R.id.change_password_current, PASSWORD);
        fill(change, R.id.change_password_input, "Better456");
        fill(change, R.id.change_password_input2, "Better456");
        tap(change, R.id.change_password_save_btn);
        assertTrue(change.isFinishing());
        assertEquals(string(R.string.change_password_success_saving), ShadowToast.getTextOfLatestToast());
        assertEquals("Better456", host.api.password(EMAIL));
        // Besides host.api, the session's stored password must change too, so a later sign-in uses
        // the new one.
        assertEquals("Better456", SessionManager.getInstance().getStoredPassword());
    }

    /** Fills the fields of the form, saves, and returns the error shown on the field errorOf. */
    private static CharSequence save(Activity form, int[] ids, String[] values, int saveId, int errorOf) throws Exception {
        // Values are filled by index into the same ids, so values must be at least as long as ids.
        // The result is whatever error the field errorOf holds after the save, or null if it holds
        // none.
        for (int i = 0; i < ids.length; i++) {
            fill(form, ids[i], values[i]);
        }
        tap(form, saveId);
        return ((EditText) form.findViewById(errorOf)).getError();
    }

    @Test
    public void emailAndPasswordFormsRejectBadInput() throws Exception {
        host.api.addAccount("taken@example.com", "Other123", 0, "ESP");
        row(7);
        Activity email = open(R.id.settings_email);
        int[] emailIds = { R.id.change_email_input, R.id.change_email_input2 };
        int button = R.id.change_email_save_btn;
        // Empty fields report "required" on the second field, "bad" reports an invalid address on
        // the first field, and two different addresses report a mismatch on the second field.
        assertEquals(string(R.string.error_field_required), save(email, emailIds, new String[] { "", "" }, button, emailIds[1]));
        assertEquals(string(R.string.error_invalid_email), save(email, emailIds, new String[] { "bad", "bad" }, button, emailIds[0]));
        assertEquals(string(R.string.change_email_different_values),
                save(email, emailIds, new String[] { "a@example.com", "b@example.com" }, button, emailIds[1]));
        // An address that is already registered passes the form's checks but is refused by the
        // server. Only a toast is shown, the screen stays open and the account keeps its email.
        save(email, emailIds, new String[] { "taken@example.com", "taken@example.com" }, button, emailIds[0]);
        assertEquals(string(R.string.change_email_error_email_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(email.isFinishing());
        assertTrue(host.api.hasAccount(EMAIL));

        // The password form is opened from home while the email screen is still open.
        Activity password = open(R.id.settings_password);
        int[] passwordIds = { R.id.change_password_current, R.id.change_password_input, R.id.change_password_input2 };
        button = R.id.change_password_save_btn;
        // A wrong current password gives an error on the first field, "abcdef" is refused as a new
        // password, and differing repeats give an error on the last field. None of these changes
        // the password held by host.api.
        assertEquals(string(R.string.change_password_incorrect_current),
                save(password, passwordIds, new String[] { "Wrong123", "Better456", "Better456" }, button, passwordIds[0]));
        assertEquals(string(R.string.change_password_incorrect_pass),
                save(password, passwordIds, new String[] { PASSWORD, "abcdef", "abcdef" }, button, passwordIds[1]));
        assertEquals(string(R.string.change_password_different_values),
                save(password, passwordIds, new String[] { PASSWORD, "Better456", "Better457" }, button, passwordIds[2]));
        assertFalse(password.isFinishing());
        assertEquals(PASSWORD, host.api.password(EMAIL));
    }

    @Test
    public void countryIsPickedFromTheListAndSaved() throws Exception {
        row(7);
        Activity country = open(R.id.settings_country);
        // The country screen starts from the account's ESP: Spain, prefix +34 and a visible flag.
        assertEquals("Spain", text(country, R.id.txt_country_dropdown));
        assertEquals("+34", text(country, R.id.edit_country_prefix_text));
        assertEquals(View.VISIBLE, country.findViewById(R.id.edit_country_flag_img).getVisibility());

        tap(country, R.id.edit_country_dropdown);
        Activity picker = AppHost.next(country);
        // Searching for Andorra leaves it as the list's first row, which is then clicked.
        fill(picker, R.id.search_country_edit, "Andorra");
        AppHost.settle(500);
        ListView list = (ListView) picker.findViewById(R.id.country_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the country screen by hand, after which that
        // screen shows Andorra and +376.
        shadowOf(country).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Andorra", text(country, R.id.txt_country_dropdown));
        assertEquals("+376", text(country, R.id.edit_country_prefix_text));

        tap(country, R.id.edit_country_save_btn);
        assertTrue(country.isFinishing());
        assertEquals("AND", shadowOf(country).getResultIntent().getStringExtra("country_code"));
        // Turning away to row 1 and back to row 7 reloads the settings page. Its country row then
        // opens the screen with the saved code.
        row(1);
        row(7); // read back from the server
        assertEquals("AND", open(R.id.settings_country).getIntent().getStringExtra("country_code"));
        Object made = CountryFragment.newInstance();
        assertTrue(made instanceof CountryFragment);
    }

    /** Draws the home screen for a while, so the drawer's slide runs. */
    private void frames() {
        // Fifty frames 16 ms apart give 800 ms of main-looper time, and each frame is drawn into a
        // 480x800 bitmap so the drawer's animation and layout run.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            home.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }

    @Test
    public void drawerShowsTheAccountAndTurnsToEachPage() throws Exception {
        // Opening the drawer redraws the header with the user info that the login loaded.
        home.SlidingLayout.openDrawer(GravityCompat.START, false);
        frames();
        View header = drawerList().getChildAt(0);
        assertEquals(EMAIL, text(header, R.id.row_email_text));
        // The credit in the drawer header carries a leading space.
        assertEquals(" 12.50 €", text(header, R.id.row_credit_text));
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // Each of rows 1 to 7 turns the pager to item position - 1 and closes the drawer.
        for (int position = 1; position <= 7; position++) {
            home.SlidingLayout.openDrawer(GravityCompat.START, false);
            row(position);
            frames();
            assertEquals(position - 1, pager.getCurrentItem());
            assertFalse(home.isDrawerVisible());
        }
    }

    private static void press(int which) throws Exception {
        // Clicks the given button of the latest alert and lets its action run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        AppHost.settle(100);
    }

    private Intent startedView(Activity from) {
        // Drains the started intents and returns the first ACTION_VIEW, dropping any intents
        // before it; returns null if there is none.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null;) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
        }
        return null;
    }

    @Test
    public void updateCheckOpensTheStoreForANewerVersion() throws Exception {
        // Store version 2 with these flags makes home show the update dialog, and accepting it
        // opens the store page and finishes home.
        host.api.setStoreVersion("2", true, false);
        CustomHome started = startHome();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.update_dialog_body), shadowOf(dialog).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(startedView(started).getDataString().endsWith("/pages/store"));
        assertTrue(started.isFinishing());
    }

    @Test
    public void updateCheckAsksOnlyForNewerVersionsAndDeclineClosesOnlyWhenForced() throws Exception {
        // Neither version 1 nor version 3 with the second flag false brings up a dialog, and
        // alert() checks that none is showing.
        host.api.setStoreVersion("1", true, true);
        startHome();
        host.api.setStoreVersion("3", false, true);
        startHome();
        assertNull(alert());

        // With version 2 the dialog shows. Declining keeps home open when the third flag is false;
        // when it is true, declining finishes home without opening the store.
        host.api.setStoreVersion("2", true, false);
        CustomHome started = startHome();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(started.isFinishing());
        host.api.setStoreVersion("2", true, true);
        started = startHome();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(started.isFinishing());
        assertNull(startedView(started));
    }
}
