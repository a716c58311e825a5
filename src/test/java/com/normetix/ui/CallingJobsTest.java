/*
 * Drives the app's calling flows under Robolectric against the local API server that AppHost
 * starts. Each test builds CustomHome, logs in through SessionManager, then clicks through the
 * dialer, in-call, feedback and contacts screens and checks the toasts, dialogs, intents and
 * server records that follow. Robolectric only records the activities the app starts, so find and
 * started take each intent off the application's queue. The test then builds the target activity
 * from it by hand, or feeds it back to home with newIntent or receiveResult. Background work is
 * awaited by polling AppHost.settleUntil, and tearDown settles before stopping the host.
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
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.R;
import com.ellerex.voip.Constants;
import com.ellerex.voip.SessionManager;
import com.ellerex.voip.logic.EscapeHelper;
import com.ellerex.voip.ui.call.CallFeedbackActivity;
import com.ellerex.voip.ui.contacts.ContactDetailActivity;
import com.ellerex.voip.ui.contacts.ContactsActivity;
import com.ellerex.voip.utils.DialogUtils;
import com.ellerex.voip.utils.PhoneNumberHelper;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileHelper;
import com.normetix.ui.dialpad.MyDialerFragment;
import com.normetix.ui.incall.InCallActivity;
import com.normetix.ui.prefs.PreferencesInit;
import com.normetix.utils.PreferencesWrapper;

import host.AppHost;
import standin.api.ApiServer;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Calling from the running app, logged in against the API stand-in: the dialer page, the web call and the
 * SIP stand-in's call with its in-call controls, CALL_PRIVILEGED, call feedback, the call bar's contacts and
 * credit buttons, and the SIP side's public helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class CallingJobsTest {

	/**
	 * One password for every account the tests create, so login can hand the same value to
	 * addAccount and doLogin.
	 */
	private static final String PW = "Secret123";

	/**
	 * Gives access to the application, the API server (host.api) and the device contacts
	 * (host.contacts); a new one is built in each setUp.
	 */
	private AppHost host;
	/**
	 * Kept so tests can pause and resume home and deliver later intents to it with newIntent.
	 */
	private ActivityController<CustomHome> homeController;
	private CustomHome home;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(RuntimeEnvironment.getApplication());
		// SessionManager is a process-wide singleton, so clearing it stops a login from an earlier
		// test from carrying into this one.
		SessionManager.clearInstance();
		// A web call left in flight by an earlier test is cancelled, as by its loading dialog.
		DialogUtils.hideLoading();
	}

	@After
	public void tearDown() throws Exception {
		// Requests still in flight end here: the app's singletons wait for them in the next test too.
		AppHost.settle(300);
		// Runs only after the settle above, so the host is not stopped under requests that are
		// still running.
		host.stop();
	}

	private void login(String email, double credit) throws Exception {
		// Registers the account on the server with the given credit and the code "ESP" before
		// logging in, so doLogin finds it.
		host.api.addAccount(email, PW, credit, "ESP");
		SessionManager.getInstance().doLogin(email, PW);
		// Fails the test if settleUntil gives up before the session reports a login.
		assertTrue(AppHost.settleUntil(() -> SessionManager.getInstance().isLoggedIn()));
	}

	private void startHome(Intent intent) {
		// setup() runs the activity through create, start and resume, so its fragments and menu
		// exist when the helpers look for them.
		homeController = Robolectric.buildActivity(CustomHome.class, intent).setup();
		home = homeController.get();
	}

	/** The home screen, then a login on it. */
	private void homeLoggedIn(double credit) throws Exception {
		startHome(new Intent(Intent.ACTION_MAIN));
		login("ana@example.com", credit);
	}

	/** Leaving and coming back to the app: the dialer asks for the user info again. */
	private TextView creditAfterResume() throws Exception {
		homeController.pause().resume();
		// The credit view is looked up on the dialer page, which dialer() swipes to first.
		TextView credit = (TextView) dialer().findViewById(R.id.dialpad_credit);
		// Returns once the view holds any text, so callers can check the formatted value, for
		// example "5.00 €" for a credit of 5.
		assertTrue(AppHost.settleUntil(() -> credit.length() > 0));
		return credit;
	}

	/** The next activity the app started whose action or class is the given one (earlier ones skipped), or null. */
	private Intent find(String what) {
		// Runs posted main-thread work first, so activities started from handlers are already in
		// the queue.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes each intent it returns, so intents skipped here are gone
		// for later calls, and tests must look for them in the order the app started them.
		for (Intent i; (i = shadowOf(host.app).getNextStartedActivity()) != null;) {
			// Because && binds tighter than ||, a match is either the intent's action or, when a
			// component is set, its class name.
			if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	private Intent started(String what) {
		Intent i = find(what);
		assertNotNull("Not started: " + what, i);
		return i;
	}

	private <T extends Fragment> T fragment(Class<T> type) {
		// Idling commits pending fragment transactions, so a page just swiped to is in the
		// manager's list.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the first fragment of the type in the manager's order, and throws if none is
		// attached.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("No " + type);
	}

	private int page() {
		// The pager index is compared with the CustomHome.TAB_ID_* constants in the tests.
		return ((ViewPager) fragment(HomeFragment.class).getView().findViewById(R.id.pager)).getCurrentItem();
	}

	private View dialer() {
		// Swiping first makes sure the dialer fragment and its view exist before the lookup.
		home.swipeTo(CustomHome.TAB_ID_DIALER);
		return fragment(MyDialerFragment.class).getView();
	}

	private String field() {
		// Spaces, parentheses and dashes are stripped so the app's own formatting does not matter:
		// "+34 (912) 34-56 78" reads back as "+34912345678".
		return ((EditText) dialer().findViewById(R.id.digitsText)).getText().toString().replaceAll("[ ()-]", "");
	}

	/**
	 * Sets the text directly, with no key presses, then clicks dial without waiting; the caller
	 * decides what to wait for.
	 */
	private void dial(String number) {
		View dialer = dialer();
		((EditText) dialer.findViewById(R.id.digitsText)).setText(number);
		dialer.findViewById(R.id.dialButton).performClick();
	}

	/** Waits until the loading dialog of the web call is gone: the call was dialed or its error shown. */
	private static void awaitWebCall() throws InterruptedException {
		// Takes the latest dialog, so it must run right after dial, before any other dialog opens.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.settleUntil(() -> !loading.isShowing()));
	}

	private void call(String number) throws Exception {
		dial(number);
		awaitWebCall();
	}

	/** Clicks the key with this label (its content description) inside root. */
	private static void press(View root, String label) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Clicks the first view whose content description matches; get(0) throws if no key has the
		// label.
		found.get(0).performClick();
	}

	/** A call placed from the dialer, its in-call screen shown. */
	private InCallActivity callFromDialer(String number) throws Exception {
		call(number);
		// The in-call screen is built from the intent the app started, so a failed web call fails
		// here in started().
		return Robolectric.buildActivity(InCallActivity.class, started(InCallActivity.class.getName())).setup().get();
	}

	private static void answer() {
		// Moves the main looper's clock forward by the answer delay, so work that InCallActivity
		// schedules that far ahead runs now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InCallActivity.ANSWER_DELAY_MS));
	}

	/** Clicks the options menu item with this title. */
	private void clickMenu(int title) {
		shadowOf(Looper.getMainLooper()).idle();
		// The menu is matched by its title string because the tests know only the title resource.
		Menu menu = shadowOf(home).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (home.getString(title).equals(menu.getItem(i).getTitle().toString())) {
				// performIdentifierAction returns true only if some handler took the item.
				assertTrue(menu.performIdentifierAction(menu.getItem(i).getItemId(), 0));
				return;
			}
		}
		throw new AssertionError("No menu item " + home.getString(title));
	}

	@Test
	public void dialerKeysDeletePasteAndModeSwitchEditTheField() throws Exception {
		homeLoggedIn(5);
		View dialer = dialer();
		EditText digits = (EditText) dialer.findViewById(R.id.digitsText);
		View dial = dialer.findViewById(R.id.dialButton);
		// The dial button stays disabled while the field is empty, and again after the field is
		// cleared below.
		assertFalse(dial.isEnabled());

		// A long press on 0 enters "+", as the "+3491" check shows.
		dialer.findViewById(R.id.button0).performLongClick();
		for (String key : new String[] { "3", "4", "9", "1" }) {
			press(dialer, key);
		}
		assertEquals("+3491", field());
		assertTrue(dial.isEnabled());
		// A click on delete drops the last character; the long press below clears the whole field.
		dialer.findViewById(R.id.deleteButton).performClick();
		assertEquals("+349", field());
		dialer.findViewById(R.id.deleteButton).performLongClick();
		assertEquals("", field());
		assertFalse(dial.isEnabled());

		ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip holds a formatted number; field() strips the formatting before it compares.
		clipboard.setPrimaryClip(ClipData.newPlainText("", "+34 (912) 34-56 78"));
		dialer.findViewById(R.id.pasteButton).performClick();
		assertEquals("+34912345678", field());

		// Text mode keeps the text and takes letters; digit mode again clears the field and refuses them.
		KeyEvent a = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		clickMenu(R.string.switch_to_text);
		assertEquals("+34912345678", field());
		// The field is cleared first, so only the typed letter is left to check.
		dialer.findViewById(R.id.deleteButton).performLongClick();
		// The key event goes straight to the EditText, as a hardware key would.
		digits.onKeyDown(KeyEvent.KEYCODE_A, a);
		assertEquals("a", field());
		clickMenu(R.string.switch_to_digit);
		assertEquals("", field());
		digits.onKeyDown(KeyEvent.KEYCODE_A, a);
		assertEquals("", field());
	}

	@Test
	public void dialerShowsTheCreditAndContactsAsYouType() throws Exception {
		host.contacts.addContact("Ana Lopez", new String[] { "+34 612 345 678" }, new int[] { Phone.TYPE_MOBILE });
		// Only the first contact's number starts with +34, so the filter below leaves one row.
		host.contacts.addContact("Bea Ruiz", new String[] { "+44 7123 456789" }, new int[] { Phone.TYPE_MOBILE });
		homeLoggedIn(5);
		assertEquals("5.00 €", creditAfterResume().getText().toString());

		View dialer = dialer();
		ListView list = (ListView) dialer.findViewById(R.id.autoCompleteList);
		((EditText) dialer.findViewById(R.id.digitsText)).setText("+34");
		// The suggestions load in the background, so the count is polled.
		assertTrue(AppHost.settleUntil(() -> list.getAdapter().getCount() == 1));
		// Picking the suggestion writes that contact's number into the field; field() compares it
		// without spaces.
		list.performItemClick(list, 0, list.getAdapter().getItemId(0));
		assertEquals("+34612345678", field());
	}

	@Test
	public void dialerCallPostsTheWebCallThenDialsTheSipCall() throws Exception {
		homeLoggedIn(5);
		// The two numbers are rejected before any request, and each shows its own toast, so the
		// count is 2.
		for (String invalid : new String[] { "912345678", "+341" }) {
			dial(invalid);
		}
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(home.getString(R.string.error_invalid_international_number), ShadowToast.getTextOfLatestToast());

		dial("+34 912 345 678");
		// Read right after dial, while the web call runs, the latest dialog is the progress
		// dialog.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.webcall_api_loading), shadowOf(loading).getMessage());
		// The Brand-Name header is set while the web call is in flight and gone once it ends
		// (checked after the wait).
		assertNotNull(EscapeHelper.getInstance().getHeader("Brand-Name"));
		awaitWebCall();
		// The server receives the number in 00 form: "+34 912 345 678" becomes "0034912345678".
		assertEquals(Arrays.asList("0034912345678"), host.api.webCalls());
		assertNull(EscapeHelper.getInstance().getHeader("Brand-Name"));
		SipCallSession call = started(InCallActivity.class.getName()).getParcelableExtra(InCallActivity.EXTRA_CALL);
		// The SIP call's remote contact is the number without its "+", at the API host.
		assertEquals("<sip:34912345678@" + ApiServer.HOST + ">", call.getRemoteContact());
	}

	@Test
	public void webCallErrorsShowTheirMessages() throws Exception {
		// A credit of 0 makes the +44 call below fail for lack of credit.
		homeLoggedIn(0);
		// Each of the three numbers hits a different error on the server: a blocked number, an
		// unknown prefix and, with no credit, the top-up dialog.
		call("+34803123456");
		assertEquals(home.getString(R.string.web_call_blacklist_number_error), ShadowToast.getTextOfLatestToast());
		call("+99912345678");
		assertEquals(home.getString(R.string.webcall_api_error), ShadowToast.getTextOfLatestToast());

		call("+447123456789");
		AlertDialog noCredit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.webcall_no_credit_error), shadowOf(noCredit).getMessage());
		// The dialog's positive button starts ACTION_GOTO_TOPUP, which is handed back to home so
		// the pager moves to the top-up tab.
		noCredit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		homeController.newIntent(started(Constants.ACTION_GOTO_TOPUP));
		assertEquals(CustomHome.TAB_ID_TOPUP, page());

		// The free first call of this device, then another account on it without credit.
		call("+34912345678");
		// Consumes the in-call intent, so the null check at the end sees only later starts.
		started(InCallActivity.class.getName());
		// The second account logs in on the same device without credit, so the device's one free
		// call is already used.
		login("bea@example.com", 0);
		call("+34912345678");
		assertEquals(home.getString(R.string.device_first_call_error), ShadowToast.getTextOfLatestToast());
		// Only the first call reached the server.
		assertEquals(Arrays.asList("0034912345678"), host.api.webCalls());
		assertNull(find(InCallActivity.class.getName()));
	}

	@Test
	public void callPrivilegedCallsAfterTheLoginOrAtOnce() throws Exception {
		// Home starts with the privileged call before any login, so it opens the landing screen
		// first.
		startHome(new Intent("android.intent.action.CALL_PRIVILEGED", Uri.parse("tel:+34912345678")));
		Intent landing = started(LandingActivity.class.getName());
		login("ana@example.com", 5);
		// The landing screen closes after the login with its login request code.
		shadowOf(home).receiveResult(landing, 12, null);
		// The call held back until the login is placed once the landing result comes in.
		awaitWebCall();
		assertEquals(Arrays.asList("0034912345678"), host.api.webCalls());
		started(InCallActivity.class.getName());

		// Already logged in, the next CALL_PRIVILEGED calls at once; "tel:+44 20 7946 0000"
		// reaches the server as "00442079460000".
		homeController.newIntent(new Intent("android.intent.action.CALL_PRIVILEGED", Uri.parse("tel:+44 20 7946 0000")));
		awaitWebCall();
		assertEquals(Arrays.asList("0034912345678", "00442079460000"), host.api.webCalls());
		started(InCallActivity.class.getName());
	}

	@Test
	public void inCallControlsReachTheCallAndItsEndAsksForFeedback() throws Exception {
		homeLoggedIn(5);
		// The stand-in numbers its records in order: the web calls follow the account's two ids.
		int firstCall = Integer.parseInt(SessionManager.getInstance().getLoggedUser().getIdUser()) + 1;
		InCallActivity inCall = callFromDialer("+34912345678");
		answer();
		// The first text on the in-call screen is the call status.
		assertTrue(AppHost.texts(inCall).get(0).contains("In call"));
		// Each row holds a button id, its idle image and its active image.
		int[][] toggles = { { R.id.muteButton, R.drawable.ic_micro, R.drawable.ic_micro_active },
				{ R.id.speakerButton, R.drawable.ic_speaker, R.drawable.ic_speaker_active },
				{ R.id.bluetoothButton, R.drawable.ic_bluetooth, R.drawable.ic_bluetooth_active } };
		for (int[] t : toggles) {
			// Two clicks: the first must show the active image, the second the idle one again.
			for (int image : new int[] { t[2], t[1] }) {
				inCall.findViewById(t[0]).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				// The image is checked by the resource its drawable was created from.
				assertEquals(image, shadowOf(((ImageButton) inCall.findViewById(t[0])).getDrawable()).getCreatedFromResId());
			}
		}
		inCall.findViewById(R.id.dialPadButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The keys are looked up from the decor view because the dialpad opened above.
		press(inCall.getWindow().getDecorView(), "5");
		press(inCall.getWindow().getDecorView(), "#");
		shadowOf(Looper.getMainLooper()).idle();
		// The status text ends with the tones sent, here "5#".
		assertTrue(AppHost.texts(inCall).get(0).endsWith("5#"));

		// An answered call ends with status 200.
		assertEquals(200, endCall(inCall));
		assertTrue(inCall.isFinishing());
		// The good button posts rating "3" for the first web call's id.
		feedback().findViewById(R.id.feedback_btn_good).performClick();
		assertTrue(AppHost.settleUntil(() -> host.api.feedback(String.valueOf(firstCall)) != null));
		assertEquals("3", host.api.feedback(String.valueOf(firstCall)));

		// Back on the feedback screen posts no rating; a call ended before the answer asks for none.
		inCall = callFromDialer("+34912345678");
		answer();
		endCall(inCall);
		feedback().onBackPressed();
		assertTrue(AppHost.settleUntil(() -> host.api.feedback(String.valueOf(firstCall + 1)) != null));
		assertEquals("0", host.api.feedback(String.valueOf(firstCall + 1)));
		// Ended without answer(), the call carries status 487.
		assertEquals(487, endCall(callFromDialer("+34912345678")));
		assertNull(find(CallFeedbackActivity.class.getName()));
	}

	/** Ends the call and hands its FINISHED_CALL to the home screen; returns the status it carried. */
	private int endCall(InCallActivity inCall) {
		// Ending the call starts ACTION_FINISHED_CALL; its intent is handed to home, which starts
		// the feedback screen for an answered call.
		inCall.findViewById(R.id.endButton).performClick();
		Intent finished = started(Constants.ACTION_FINISHED_CALL);
		homeController.newIntent(finished);
		// Returns -1 when the intent carries no status.
		return finished.getIntExtra(Constants.FINISHED_CALL_STATUS, -1);
	}

	private Activity feedback() {
		return Robolectric.buildActivity(CallFeedbackActivity.class, started(CallFeedbackActivity.class.getName())).setup().get();
	}

	@Test
	public void callBarCreditOpensTopUpAndContactsFillTheLocalizedNumber() throws Exception {
		// The number is stored without a country prefix; the row id is kept to click it in the
		// contacts list.
		long id = host.contacts.addContact("Ana Lopez", new String[] { "612 345 678" }, new int[] { Phone.TYPE_MOBILE });
		homeLoggedIn(5);
		// Waits for the user info, so the credit button has data to act on.
		creditAfterResume();
		dialer().findViewById(R.id.creditButton).performClick();
		assertEquals(CustomHome.TAB_ID_TOPUP, page());
		dialer().findViewById(R.id.contactsButton).performClick();
		Intent pick = started(ContactsActivity.class.getName());
		Activity contacts = Robolectric.buildActivity(ContactsActivity.class, pick).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.contacts_list);
		assertTrue(AppHost.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		// The row id passed is the contact id returned by addContact.
		list.performItemClick(list, 0, id);
		Intent detailIntent = started(ContactDetailActivity.class.getName());
		Activity detail = Robolectric.buildActivity(ContactDetailActivity.class, detailIntent).setup().get();
		// Each number row is tagged with its number text.
		detail.getWindow().getDecorView().findViewWithTag("612 345 678").performClick();
		// The detail's result goes back to the contacts screen, which finishes and passes the
		// number on.
		shadowOf(contacts).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertTrue(contacts.isFinishing());
		shadowOf(home).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		// The local number reaches the dialer in international 00 form, with the 0034 prefix
		// added.
		assertEquals("0034612345678", field());
	}

	@Test
	public void sipSideHelpersStoreTheAccountNameTheNumberAndSetThePreferences() {
		Context ctx = host.app;
		String server = ApiServer.HOST + ":5062";
		// The server is given with port 5062, which the account id below drops but the
		// registration URI keeps.
		SipProfile built = SipProfileHelper.buildAndInsertAccount(ctx, server, "u77", "pw");
		SipProfile stored = SipProfile.getAllProfiles(ctx, false).get(0);
		// The account id starts with a space and holds the user name at the bare host.
		assertEquals(" <sip:u77@" + ApiServer.HOST + ">", stored.acc_id);
		assertEquals("sip:" + server, stored.reg_uri);
		// The first proxy is the registration URI itself.
		assertEquals(built.reg_uri, stored.proxies[0]);
		assertEquals("pw", stored.data);

		// The remote contact "<sip:34912345678@host>" turns into "0034912345678".
		assertEquals("0034912345678", PhoneNumberHelper.remoteNumberFromCallInfo(
				new SipCallSession("<sip:34912345678@" + ApiServer.HOST + ">")));

		PreferencesWrapper wrapper = new PreferencesWrapper(ctx);
		// init turns on use_wifi_out and enable_stun and leaves use_3g_in and enable_stun2 off.
		new PreferencesInit().init(ctx);
		assertTrue(wrapper.getPreferenceBooleanValue("use_wifi_out"));
		assertFalse(wrapper.getPreferenceBooleanValue("use_3g_in"));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("enable_stun", false));
		assertFalse(wrapper.getPreferenceBooleanValue("enable_stun2"));
		// initWithStun also turns on enable_stun2 and keeps use_wifi_out on.
		new PreferencesInit().initWithStun(ctx);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("enable_stun2", false));
		assertTrue(wrapper.getPreferenceBooleanValue("use_wifi_out"));
	}
}
