package com.ellerex.voip.providers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.ellerex.voip.CallManager;
import com.ellerex.voip.UserInfoManager;
import com.ellerex.voip.logic.utils.HttpClientHelper;
import com.ellerex.voip.model.dto.GetRatesListRequestDTO;
import com.ellerex.voip.model.dto.RateDTO;
import com.ellerex.voip.tasks.common.GetRatesListTask;
import com.ellerex.voip.utils.CountryUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;

/**
 * The country and destination providers, queried as their callers query them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

	private AppHost host;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		host = new AppHost(app);
		HttpClientHelper.getInstance().setMode(1);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Country names for the country list's filter text, in the list's order. */
	private List<String> countries(String filter) {
		String column = CountryUtils.getCountryNameColumn();
		Cursor c = app.getContentResolver().query(CountryProvider.CONTENT_URI, null,
				column + " like '%" + filter + "%' OR tags like '%" + filter + "%'", null,
				CountryUtils.getCountriesOrderBy());
		List<String> names = new ArrayList<String>();
		while (c.moveToNext()) {
			names.add(c.getString(CountryUtils.getCountryNameColumnIndex(c)));
		}
		c.close();
		return names;
	}

	@Test
	public void countryQueries() {
		// By code, as the rates, settings and call screens look a country up.
		assertEquals("Spain", CountryUtils.completeCountryFromCode(app, "ESP"));
		assertEquals("44", CallManager.countryPhoneCode(app, "GBR"));
		// By name or tags, as the country list filters.
		assertEquals(Arrays.asList("Equatorial Guinea", "Guinea", "Guinea Bissau", "Papua Nueva Guinea"),
				countries("Guinea"));
		assertEquals(Arrays.asList("United Arab Emirates"), countries("Dubai"));
	}

	/** The rates of a country as the destination screen lists them. */
	private List<String> destinations(String countryCode) {
		Cursor c = app.getContentResolver().query(DestinationProvider.CONTENT_URI, null,
				"country_code=?", new String[] { countryCode }, null);
		List<String> rates = new ArrayList<String>();
		while (c.moveToNext()) {
			RateDTO rate = CursorHelper.rateFromCursor(c);
			rates.add(rate.getDestination() + " " + rate.getAmount() + " " + rate.getNameorder() + " " + rate.getEnable());
		}
		c.close();
		return rates;
	}

	/** Runs the app's rates-list sync (the task's reply goes to UserInfoManager, which stores it) until the country's rates are as expected. */
	private List<String> syncRates(String countryCode, List<String> expected) throws InterruptedException {
		new GetRatesListTask(UserInfoManager.getInstance(), 12).execute(new GetRatesListRequestDTO());
		AppHost.settleUntil(() -> destinations(countryCode).equals(expected));
		return destinations(countryCode);
	}

	@Test
	public void destinationsStoredByTheRatesListSync() throws Exception {
		List<String> expected = Arrays.asList("Fixed 0,012 34 1", "Mobile 0,035 346 1", "Mobile 0,035 347 1");
		assertEquals(expected, syncRates("ESP", expected));
		// A stale rate is updated in place by the next sync, not added again.
		ContentValues stale = new ContentValues();
		stale.put(DestinationProvider.AMOUNT, "0,099");
		app.getContentResolver().update(DestinationProvider.CONTENT_URI, stale, "destination_code=?", new String[] { "ESP-FIX" });
		assertEquals("Fixed 0,099 34 1", destinations("ESP").get(0));
		assertEquals(expected, syncRates("ESP", expected));
	}
}
