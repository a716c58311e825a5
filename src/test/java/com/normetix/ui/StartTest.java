/*
 * Drives the app's launch under Robolectric: Splash hands over to CustomHome after a delay, a
 * logged-out start then opens LandingActivity, and a login kept from an earlier session signs in
 * again with a new token. Each test builds a new AppHost around the Robolectric application and
 * stops it in tearDown, and SessionManager's singleton is cleared and initialised again first, so
 * no session carries over between tests. AppHost.settle is called after each step that waits on a
 * timer or a request, and AppHost.next returns the screen the given activity opened.
 */
package com.normetix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.ellerex.voip.Constants;
import com.ellerex.voip.SessionManager;
import com.ellerex.voip.logic.EscapeHelper;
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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The app starts from its launcher: Splash, then CustomHome with its pages, then the landing screen or
 * the background login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(RuntimeEnvironment.getApplication());
        // A fresh start: no session left in memory by an earlier test.
        SessionManager.clearInstance();
        SessionManager.getInstance().initialize(host.app);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Starts Splash, waits 1300 ms, and checks that Splash finished and handed over to CustomHome;
     * the logged-out and the stored-login tests both start this way.
     */
    private Activity startFromLauncher() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        AppHost.settle(1300);
        Activity home = AppHost.next(splash);
        assertTrue(splash.isFinishing());
        assertTrue(home instanceof CustomHome);
        return home;
    }

    @Test
    public void loggedOutStartShowsHomePagesThenLanding() throws Exception {
        CustomHome home = (CustomHome) startFromLauncher();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The home pager holds seven pages, and the left drawer fragment must already be attached.
        assertEquals(7, pager.getAdapter().getCount());
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.f_main_left));

        // With no session, home goes on to the landing screen, which offers both login and
        // register.
        Activity landing = AppHost.next(home);
        assertTrue(landing instanceof LandingActivity);
        assertNotNull(landing.findViewById(R.id.login_button));
        assertNotNull(landing.findViewById(R.id.register_button));
    }

    @Test
    public void splashResumedAgainWaitsAnewAndOpensHomeOnce() throws Exception {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        AppHost.settle(300);
        // Pausing and resuming at 300 ms must restart the wait: 500 ms after the resume (800 ms
        // after creation) nothing has started, and only after 800 more does CustomHome start. The
        // second empty poll shows the wait begun before the pause did not open home a second time.
        splash.pause().resume();
        AppHost.settle(500);
        assertNull(Shadows.shadowOf(splash.get()).getNextStartedActivity());
        AppHost.settle(800);
        Intent home = Shadows.shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(CustomHome.class.getName(), home.getComponent().getClassName());
        assertNull(Shadows.shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void homeSurvivesBeingRecreated() throws Exception {
        // CustomHome follows the sensor's orientation: a rotation recreates it with its pages.
        ActivityController<CustomHome> controller = Robolectric.buildActivity(CustomHome.class).setup();
        AppHost.settle(100);
        // recreate builds a new CustomHome instance, which must rebuild HomeFragment as its swipe
        // fragment.
        assertTrue(controller.recreate().get().mSwipeFragment instanceof HomeFragment);
    }

    @Test
    public void storedLoginSignsInAgainOnTheNextStart() throws Exception {
        host.api.addAccount("ana@example.com", "Secret123", 5, "ESP");
        // Logging in stores the credentials and sets the token header that the next start is
        // compared against.
        SessionManager.getInstance().doLogin("ana@example.com", "Secret123");
        AppHost.settle(1500);
        String firstToken = EscapeHelper.getInstance().getHeader("token");
        assertNotNull(firstToken);

        // The next start: the session in memory is gone, the stored login is not.
        SessionManager.clearInstance();
        SessionManager.getInstance().initialize(host.app);
        Activity home = startFromLauncher();
        AppHost.settle(1500);
        assertTrue(SessionManager.getInstance().isLoggedIn());
        // Signing in again on this start must fetch a new token rather than reuse the first, and
        // must load the SIP user that host.api issued for the account.
        assertNotEquals(firstToken, EscapeHelper.getInstance().getHeader("token"));
        assertEquals(host.api.sipUser("ana@example.com"), SessionManager.getInstance().getSipData().username);
        // No landing: only the logins' word that the session is active.
        for (Intent i; (i = Shadows.shadowOf(home).getNextStartedActivity()) != null;) {
            // Every start the home screen made must carry ACTION_SESSION_ACTIVE; the loop also
            // passes when nothing was started.
            assertEquals(Constants.ACTION_SESSION_ACTIVE, i.getAction());
        }
    }

    @Test
    public void deviceHeaderIsStableAndFollowsTheDevice() {
        Application app = host.app;
        // The Cod-Device header is already set by the initialisation in setUp, and calling
        // setStaticHeaders again must give the same value.
        String first = EscapeHelper.getInstance().getHeader("Cod-Device");
        assertNotNull(first);
        HeaderUtils.setStaticHeaders(app);
        assertEquals(first, EscapeHelper.getInstance().getHeader("Cod-Device"));

        // Changing the secure ANDROID_ID must change the value getCodDevice computes.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
        assertNotEquals(first, HeaderUtils.getCodDevice(app));
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
    }
}
