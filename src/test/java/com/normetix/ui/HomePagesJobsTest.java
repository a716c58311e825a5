/*
 * Exercises the home pages of a logged-in account under Robolectric: recents, contacts with their
 * detail and picker, rates and countries, driven by clicks, text changes, drawer rows and pager
 * moves. setUp registers one account with credit 5 on the host's API server, and openHome builds
 * CustomHome, logs in and returns the landing result so the pages load. Pages are found by the tag
 * FragmentPagerAdapter gives each position. After each action the test waits a fixed time with
 * AppHost.settle before reading the views. tearDown resets the default locale because the
 * countries test switches to Spanish.
 */
package com.normetix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.R;
import com.ellerex.voip.SessionManager;
import com.ellerex.voip.providers.DestinationProvider;
import com.ellerex.voip.ui.contacts.ContactDetailActivity;
import com.ellerex.voip.ui.contacts.ContactsActivity;
import com.ellerex.voip.ui.contacts.ContactsFragment;

import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The home pages of a logged-in account, through the screens: recents, contacts, rates, countries,
 * and the pager telling each page when it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePagesJobsTest {

    /**
     * One account for every test, registered in setUp and logged in by openHome.
     */
    private static final String EMAIL = "pat@example.com", PW = "Secret123";
    private AppHost host;
    private CustomHome home;
    /**
     * The home screen's pager; page(position) uses its id to find each page's fragment.
     */
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(RuntimeEnvironment.getApplication());
        SessionManager.clearInstance();
        // The manager is initialized with the application before openHome calls doLogin.
        SessionManager.getInstance().initialize(host.app);
        // The account starts with a credit of 5, which decides what the empty recents view offers.
        host.api.addAccount(EMAIL, PW, 5, "ESP");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.settle(300);
        // Restores the locale the countries test changes, so later tests format numbers and names
        // in English.
        Locale.setDefault(Locale.US);
        host.stop();
    }

    /** Home shows the landing screen; the login there returns to it, which refreshes the page. */
    private void openHome() throws Exception {
        home = Robolectric.buildActivity(CustomHome.class).setup().get();
        pager = (ViewPager) home.findViewById(R.id.pager);
        // The first activity home starts is the landing screen; its intent is needed to return the
        // result.
        Intent landing = shadowOf(home).getNextStartedActivity();
        SessionManager.getInstance().doLogin(EMAIL, PW);
        AppHost.settle(1000);
        // RESULT_OK from the landing screen makes home load its pages for the new session.
        shadowOf(home).receiveResult(landing, Activity.RESULT_OK, null);
        AppHost.settle(1500);
    }

    private View page(int position) {
        // The tag is FragmentPagerAdapter's "android:switcher:<pager id>:<position>"; positions
        // used here are 0 recents, 2 contacts, 3 rates and 5 countries.
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return f.getView();
    }

    private void drawerRow(int row) throws Exception {
        // The drawer list lives in LeftFragment; rows are chosen by its *_VIEW constants.
        ListView list = ((LeftFragment) home.getSupportFragmentManager().findFragmentById(R.id.f_main_left)).getListView();
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        AppHost.settle(1500);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The texts of one id in each row of the list. */
    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        // Only the rows the list has laid out as child views are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), id));
        }
        return out;
    }

    /** Calls within one minute tie on the stored date and hour, so their order is open. */
    private static List<String> sorted(List<String> texts) {
        // Sorts in place and returns the same list, so callers compare it with an already sorted
        // expectation.
        Collections.sort(texts);
        return texts;
    }

    private static void click(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        AppHost.settle(1500);
    }

    private static void tapRow(ListView list, int row) throws Exception {
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        AppHost.settle(1500);
    }

    private static AlertDialog longPress(ListView list, int row) {
        list.getChildAt(row).performLongClick();
        // The long press opens the row's options dialog, which is then the latest alert dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void recentsLoadAfterLoginAndEachTimeThePageShows() throws Exception {
        host.contacts.addContact("Ana Sol", new String[] { "+34 912 345 678" }, new int[] { Phone.TYPE_MOBILE });
        // 65 seconds shows as "1:05" in the row subtitle, after the contact's number type.
        host.api.addCall(EMAIL, "0034912345678", 65);
        openHome();
        ListView list = (ListView) page(0).findViewById(R.id.recents_refreshable_view);
        assertTrue(shown(page(0), R.id.recents_refreshable_view));
        View row = list.getChildAt(0);
        assertEquals("Ana Sol", text(row, R.id.recents_row_title));
        assertEquals("Mobile - 1:05", text(row, R.id.recents_row_subtitle));
        assertEquals("0.06 €", text(row, R.id.recents_row_cost));
        // The call is dated today and shown in the device's date format.
        assertEquals(DateFormat.getDateFormat(home).format(new Date()), text(row, R.id.recents_row_date));

        // A call made meanwhile shows when the page shows again, by drawer row or by swipe; the
        // list asks only for calls newer than the last one stored.
        host.api.addCall(EMAIL, "0033123456789", 30);
        // Going to contacts and back makes recents show again, which loads the call added above.
        drawerRow(LeftFragment.CONTACTS_VIEW);
        assertEquals("Contacts", home.getTitle().toString());
        drawerRow(LeftFragment.RECENTS_VIEW);
        assertEquals("Recent calls", home.getTitle().toString());
        assertEquals(Arrays.asList("0033123456789", "Ana Sol"), sorted(rows(list, R.id.recents_row_title)));
        host.api.addCall(EMAIL, "0044123456789", 10);
        // Moving to page 3 and back to 0 is the swipe path to the same reload.
        pager.setCurrentItem(3);
        AppHost.settle(500);
        pager.setCurrentItem(0);
        AppHost.settle(1500);
        assertEquals(Arrays.asList("0033123456789", "0044123456789", "Ana Sol"), sorted(rows(list, R.id.recents_row_title)));
    }

    @Test
    public void recentsTapCallsAndLongPressViewsAddsOrDeletes() throws Exception {
        long ana = host.contacts.addContact("Ana Sol", new String[] { "+34 912 345 678" }, new int[] { Phone.TYPE_MOBILE });
        host.api.addCall(EMAIL, "0034912345678", 65);
        host.api.addCall(EMAIL, "0033123456789", 30);
        openHome();
        ListView list = (ListView) page(0).findViewById(R.id.recents_refreshable_view);

        // Rows are found by title, since calls within the same minute may come in either order.
        List<String> titles = rows(list, R.id.recents_row_title);
        // Tapping Ana's row places a web call to her number in 00 form.
        tapRow(list, titles.indexOf("Ana Sol"));
        assertEquals(Arrays.asList("0034912345678"), host.api.webCalls());

        AlertDialog options = longPress(list, titles.indexOf("0033123456789"));
        assertEquals("0033123456789", shadowOf(options).getTitle().toString());
        // A number with no contact gets "Call", "Add to contacts" and "Delete".
        assertEquals(Arrays.asList("Call", "Add to contacts", "Delete"), Arrays.asList(shadowOf(options).getItems()));
        shadowOf(options).clickOnItem(1);
        Intent add = shadowOf(home).getNextStartedActivity();
        // "Add to contacts" asks the system contacts app to show or create a contact for the tel:
        // number.
        assertEquals("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", add.getAction());
        assertEquals("tel:0033123456789", add.getDataString());

        options = longPress(list, titles.indexOf("Ana Sol"));
        // For a known contact, the second item is "View contact"; it opens the detail with the
        // contact id as a string extra.
        assertEquals("View contact", shadowOf(options).getItems()[1]);
        shadowOf(options).clickOnItem(1);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(String.valueOf(ana), view.getStringExtra(Phone._ID));

        // Delete asks the server first: with the server gone the row stays.
        host.api.stop();
        shadowOf(longPress(list, 0)).clickOnItem(2);
        AppHost.settle(1500);
        assertEquals("Could not delete the call", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        host.api.start();
        // Once the server runs again, its https base URL is set as the baseUrl system property
        // before the next delete.
        System.setProperty("baseUrl", host.api.httpsBaseUrl());
        shadowOf(longPress(list, 0)).clickOnItem(2);
        AppHost.settle(1500);
        // With the server back, each delete removes one row; after the last, the empty view shows.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(longPress(list, 0)).clickOnItem(2);
        AppHost.settle(1500);
        assertTrue(shown(page(0), R.id.recents_no_items));
    }

    @Test
    public void recentsEmptyViewOffersContactsAndCallsOrTopUpWithoutCredit() throws Exception {
        openHome();
        View recents = page(0);
        // With credit, the empty view offers contacts and calls but no top-up.
        assertTrue(shown(recents, R.id.recents_no_items));
        assertTrue(shown(recents, R.id.recents_no_items_contacts_btn) && shown(recents, R.id.recents_no_items_calls_btn));
        assertFalse(shown(recents, R.id.recents_no_items_topup_btn));
        click(recents, R.id.recents_no_items_contacts_btn);
        assertEquals(CustomHome.TAB_ID_CONTACTS, pager.getCurrentItem());
        drawerRow(LeftFragment.RECENTS_VIEW);
        // The call menu item moves the pager to the dialer.
        assertTrue(shadowOf(home).clickMenuItem(R.id.recents_menu_call));
        assertEquals(CustomHome.TAB_ID_DIALER, pager.getCurrentItem());

        // Credit drops to 0 on the server; showing recents again makes the empty view offer only
        // top-up.
        host.api.setCredit(EMAIL, 0);
        drawerRow(LeftFragment.RECENTS_VIEW);
        assertTrue(shown(recents, R.id.recents_no_items_topup_btn));
        assertFalse(shown(recents, R.id.recents_no_items_contacts_btn) || shown(recents, R.id.recents_no_items_calls_btn));
        click(recents, R.id.recents_no_items_topup_btn);
        assertEquals(CustomHome.TAB_ID_TOPUP, pager.getCurrentItem());
    }

    @Test
    public void contactsListSearchAddAndDetailWithRatesThatCalls() throws Exception {
        long ana = host.contacts.addContact("Ana Sol", new String[] { "+34 912 345 678", "0034803123456" },
                new int[] { Phone.TYPE_MOBILE, Phone.TYPE_HOME });
        host.contacts.addContact("Bob Ray", new String[] { "+44 20 7946 0000" }, new int[] { Phone.TYPE_WORK });
        // Carla has no number and does not appear in the list.
        host.contacts.addContact("Carla", new String[0], new int[0]);
        openHome();
        home.swipeTo(CustomHome.TAB_ID_CONTACTS);
        AppHost.settle(500);
        ListView list = (ListView) page(2).findViewById(R.id.contacts_list);
        assertEquals(Arrays.asList("Ana Sol", "Bob Ray"), rows(list, R.id.contacts_row_fullname));
        // Each row shows the first letter of its name as a section.
        assertEquals(Arrays.asList("A", "B"), rows(list, R.id.contacts_row_section));

        ((TextView) page(2).findViewById(R.id.contacts_search_field)).setText("bo");
        AppHost.settle(500);
        assertEquals(Arrays.asList("Bob Ray"), rows(list, R.id.contacts_row_fullname));

        assertTrue(shadowOf(home).clickMenuItem(R.id.contacts_menu_add));
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        // The add item opens the system insert screen for a new contact.
        assertEquals("vnd.android.cursor.dir/contact", add.getType());

        ((TextView) page(2).findViewById(R.id.contacts_search_field)).setText("");
        AppHost.settle(500);
        tapRow(list, 0);
        // AppHost.next builds the activity home started, here the contact detail.
        Activity detail = AppHost.next(home);
        AppHost.settle(1500);
        List<String> texts = AppHost.texts(detail);
        // The detail shows the rate and country of the first number and " - " among its texts; the
        // list is printed if the check fails.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ana Sol", "+34 912 345 678", "1.2 c€/min", "Spain",
                "0034803123456", " - ")));
        // Tapping the first number places a web call in 00 form.
        phoneRow(detail, 0).performClick();
        AppHost.settle(1500);
        assertEquals(Arrays.asList("0034912345678"), host.api.webCalls());

        // Opened to pick a number, the detail hands the tapped number back through the list.
        ContactsActivity picker = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        AppHost.settle(500);
        ListView pick = (ListView) picker.findViewById(R.id.contacts_list);
        tapRow(pick, 0);
        // Inside the picker, a row opens the detail with the "select_phone" action and the contact
        // id.
        Intent select = shadowOf(picker).getNextStartedActivity();
        assertEquals("select_phone", select.getAction());
        assertEquals(String.valueOf(ana), select.getStringExtra(Phone._ID));
        ContactDetailActivity chooser = Robolectric.buildActivity(ContactDetailActivity.class, select).setup().get();
        // Tapping the second number sets RESULT_OK with that number, and the picker passes it on
        // as its own result.
        phoneRow(chooser, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(picker).receiveResult(select, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals("0034803123456", shadowOf(picker).getResultIntent().getStringExtra(ContactsFragment.CONTACTS_PHONE_SELECTED_KEY));
    }

    /** The contact detail's number rows follow its header. */
    private static View phoneRow(Activity detail, int i) {
        // Child 0 of the container is the header, so number i is child 1 + i.
        return ((ViewGroup) detail.findViewById(R.id.contact_detail_container)).getChildAt(1 + i);
    }

    @Test
    public void ratesShowTheDestinationOfANumberAndItsErrors() throws Exception {
        openHome();
        home.swipeTo(CustomHome.TAB_ID_RATES);
        AppHost.settle(500);
        // The rates tab is told apart from the call log's and is the one the pager selected.
        ActionBar bar = home.getSupportActionBar();
        assertEquals(home.getString(R.string.destination_title), bar.getTabAt(3).getContentDescription());
        // Tab navigation is switched on so the selected index reads the tab the pager chose.
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        assertEquals(3, bar.getSelectedNavigationIndex());
        View rates = page(3);
        EditText number = (EditText) rates.findViewById(R.id.rates_number_edit);
        number.setText("+34912345678");
        // The cursor goes to the end so the delete button below removes the last digit:
        // "+34912345678" becomes "+3491234567".
        number.setSelection(number.length());
        click(rates, R.id.rate_btn);
        // For the Spain fixed-line number the page shows a rate of 1.2, the destination type, the
        // country and a set-up fee of " 4.9 c€".
        assertEquals("1.2", text(rates, R.id.rates_rate_txt));
        assertEquals("Fixed", text(rates, R.id.rates_destination_txt));
        assertEquals("Spain", text(rates, R.id.rates_country_txt));
        assertEquals(" 4.9 c€", text(rates, R.id.rates_set_up_fee_value));
        assertTrue(shown(rates, R.id.rate_flag_img) && shown(rates, R.id.call_now_view));
        click(rates, R.id.rates_call);
        assertEquals(Arrays.asList("0034912345678"), host.api.webCalls());

        click(rates, R.id.deleteButton);
        assertEquals("+3491234567", number.getText().toString());
        // Editing the number clears the shown rate and hides the call-now view.
        assertEquals("", text(rates, R.id.rates_rate_txt));
        assertFalse(shown(rates, R.id.call_now_view));

        number.setText("912345678");
        click(rates, R.id.rate_btn);
        // A number without + or 00 is refused with an error on the field itself.
        assertEquals("Enter an international number starting with + or 00", number.getError().toString());
        number.setText("0034803123456");
        click(rates, R.id.rate_btn);
        // A blocked number gives a toast and leaves the destination empty.
        assertEquals("Calls to this number are not allowed", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(rates, R.id.rates_destination_txt));
    }

    /** Filters the countries page and opens its first country. */
    private View openCountry(String filter) throws Exception {
        // Opens the countries page from the drawer, so the page exists before the search field is
        // read.
        drawerRow(LeftFragment.COUNTRIES_VIEW);
        ((TextView) page(5).findViewById(R.id.search_country_edit)).setText(filter);
        AppHost.settle(500);
        tapRow((ListView) page(5).findViewById(R.id.country_list), 0);
        // Returns the content root of the country screen home started.
        return AppHost.next(home).findViewById(android.R.id.content);
    }

    @Test
    public void countriesFilterByNameOrTagsAndShowTheSyncedDestinations() throws Exception {
        openHome();
        drawerRow(LeftFragment.COUNTRIES_VIEW);
        ListView list = (ListView) page(5).findViewById(R.id.country_list);
        // The first row is Afghanistan, under section "A".
        assertEquals(Arrays.asList("A", "Afghanistan"), Arrays.asList(text(list.getChildAt(0), R.id.country_cell_section),
                text(list.getChildAt(0), R.id.country_cell_name)));
        ((TextView) page(5).findViewById(R.id.search_country_edit)).setText("hawaii");
        AppHost.settle(500);
        assertEquals(Arrays.asList("United States"), rows(list, R.id.country_cell_name));

        View spain = openCountry("spa");
        assertEquals("Spain", text(spain, R.id.destination_country_text));
        assertEquals("Prefix +34", text(spain, R.id.destination_country_prefix_text));
        assertTrue(shown(spain, R.id.destination_country_flag_img));
        // Each destination shows as its name and rate, one fixed and two mobile rows.
        assertEquals(Arrays.asList("Fixed 1.2", "Mobile 3.5", "Mobile 3.5"), destinations(spain));
        assertEquals(" 4.9 c€", text(spain, R.id.destionation_set_up_fee_value));

        // The rates list loads again only for a newer date or another language.
        host.app.getContentResolver().delete(DestinationProvider.CONTENT_URI, null, null);
        drawerRow(LeftFragment.RATES_VIEW);
        // With the same date and language, the cleared rates are not loaded again, so Spain shows
        // no destinations.
        assertEquals(new ArrayList<String>(), destinations(openCountry("spa")));
        Locale.setDefault(new Locale("es", "ES"));
        // Both the default locale and the resource qualifiers change, so the app loads Spanish
        // strings and formats.
        RuntimeEnvironment.setQualifiers("es-rES");
        drawerRow(LeftFragment.RATES_VIEW);
        // The rates page's countries button opens its own country picker.
        click(page(3), R.id.rates_countries_btn);
        Activity picker = AppHost.next(home);
        AppHost.settle(500);
        list = (ListView) picker.findViewById(R.id.country_list);
        assertEquals("Afganistán", text(list.getChildAt(0), R.id.country_cell_name));
        ((TextView) picker.findViewById(R.id.search_country_edit)).setText("espa");
        AppHost.settle(500);
        tapRow(list, 0);
        spain = AppHost.next(picker).findViewById(android.R.id.content);
        assertEquals("España", text(spain, R.id.destination_country_text));
        // After the reload in Spanish, rates use a decimal comma.
        assertEquals(Arrays.asList("Fixed 1,2", "Mobile 3,5", "Mobile 3,5"), destinations(spain));
    }

    private static List<String> destinations(View country) {
        ViewGroup rows = (ViewGroup) country.findViewById(R.id.destinations_view);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each entry joins the row's destination name and rate with one space, for example
            // "Fixed 1.2".
            out.add(text(rows.getChildAt(i), R.id.destination_name_txt) + " " + text(rows.getChildAt(i), R.id.destination_rate_txt));
        }
        return out;
    }
}
