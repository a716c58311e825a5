/*
 * Runs each service task of the app against the API server that AppHost starts, and checks what
 * the task reports to a NotifiedHttpRequest. Each test fills a request DTO and executes the task
 * with the shared Recorder and a tag. await() then pumps the main looper until the Recorder holds
 * an outcome string such as "success" or "error 410", and data() hands back the last response
 * object cast to the DTO type the test names. setUp resets the singletons that outlive a test:
 * HttpClientHelper's mode, EscapeHelper's token and USR headers, and SessionManager. Account-level
 * tasks run only after logIn has let SessionManager set those headers.
 */
package com.ellerex.voip.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.ellerex.voip.Constants;

import com.ellerex.voip.SessionManager;
import com.ellerex.voip.logic.EscapeHelper;
import com.ellerex.voip.logic.utils.HttpClientHelper;
import com.ellerex.voip.model.dto.*;
import com.ellerex.voip.tasks.auth.ActivateTask;
import com.ellerex.voip.tasks.auth.LoginTask;
import com.ellerex.voip.tasks.auth.RecoverPasswordTask;
import com.ellerex.voip.tasks.common.GetConfigTask;
import com.ellerex.voip.tasks.common.GetDestinationDetailTask;
import com.ellerex.voip.tasks.common.GetRatesListTask;
import com.ellerex.voip.tasks.consume.DeleteConsumeTask;
import com.ellerex.voip.tasks.consume.GetConsumesListTask;
import com.ellerex.voip.tasks.user.GetPaypalPaymentUrlTask;
import com.ellerex.voip.tasks.user.GetUserInfoTask;
import com.ellerex.voip.tasks.user.LogoutTask;
import com.ellerex.voip.tasks.user.PostFeedbackTask;
import com.ellerex.voip.tasks.user.PostWebcallTask;
import com.ellerex.voip.tasks.user.PutUserInfoTask;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Arrays;

import host.AppHost;
import standin.api.ApiServer;

/**
 * Each service call through the task the app runs it with, against the API stand-in: success and
 * the error codes the callers handle, as reported to a NotifiedHttpRequest.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTasksTest {

	/**
	 * Credentials of the account setUp creates with credit 10 and country ESP; most tests log in
	 * with it.
	 */
	private static final String EMAIL = "ana@mail.example";
	private static final String PASS = "pw-ana";

	private AppHost host;
	private Application app;
	/**
	 * JUnit builds a new test instance per test, so each test starts with an empty Recorder.
	 */
	private final Recorder rec = new Recorder();

	/** Keeps the last outcome a task reported. */
	private static final class Recorder implements NotifiedHttpRequest {
		/**
		 * Null means nothing has been reported since the last await(), which is the condition
		 * await() polls on.
		 */
		String outcome;
		/**
		 * The tag passed to the task's constructor, echoed back so a test can check the report
		 * belongs to its task.
		 */
		int tag;
		Object data;

		private void done(String what, BetterHttpResponse response, int t) {
			outcome = what;
			tag = t;
			// Connection failures carry no response, so after them data is null and a following
			// data() call returns null.
			data = response == null ? null : response.getDataObject();
		}

		public void notifySuccess(BetterHttpResponse response, int t) {
			done("success", response, t);
		}

		public void notifyError(BetterHttpResponse response, int t) {
			// The code is read from the body's FyResponse, so a rejected login reads "error 410";
			// every error body reaching here must parse to a FyResponse for this cast to hold.
			done("error " + ((FyResponse) response.getDataObject()).getCode(), response, t);
		}

		public void notifyErrorConnecting(Exception ex, int t) {
			// The exception itself is dropped; only the kind of failure is kept, which is all the
			// TLS mode checks compare.
			done("errorConnecting", null, t);
		}

		public void notifyNoConnection(int t) {
			done("noConnection", null, t);
		}
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		host = new AppHost(app);
		// Mode 1 reaches the server's HTTPS side despite its self-signed certificate; the rates
		// test switches modes, so each test sets 1 again.
		HttpClientHelper.getInstance().setMode(1);
		// The headers live on the EscapeHelper singleton and would otherwise carry a previous
		// test's login into this one.
		EscapeHelper.getInstance().removeHeader("token");
		EscapeHelper.getInstance().removeHeader("USR");
		// Clearing before initialize yields a SessionManager with no session left from an earlier
		// test.
		SessionManager.clearInstance();
		SessionManager.getInstance().initialize(app);
		// getUserInfoTask expects this credit of 10 back as "10,00".
		host.api.addAccount(EMAIL, PASS, 10, "ESP");
	}

	@After
	public void tearDown() {
		// Pairs with the AppHost built in setUp, so each test builds and stops its own.
		host.stop();
	}

	/** Runs the main looper until the task has reported; returns its outcome, e.g. "error 410". */
	private String await() throws InterruptedException {
		// The boolean from settleUntil is not checked here; if the task never reports, outcome
		// stays null and the caller's assertEquals fails showing null.
		AppHost.settleUntil(() -> rec.outcome != null);
		String outcome = rec.outcome;
		// Cleared so that the next await() waits for a new report instead of returning this one at
		// once.
		rec.outcome = null;
		return outcome;
	}

	@SuppressWarnings("unchecked")
	private <T> T data() {
		// The cast is unchecked, so a wrong type argument only fails where the caller uses the
		// result.
		return (T) rec.data;
	}

	/** Logs in through the app's own SessionManager, which sets the token and USR headers. */
	private UserDTO logIn(String email, String password) throws InterruptedException {
		// doLogin works asynchronously; settleUntil returns false on timeout, and assertTrue turns
		// that into an immediate failure.
		SessionManager.getInstance().doLogin(email, password);
		assertTrue(AppHost.settleUntil(() -> SessionManager.getInstance().isLoggedIn()));
		return SessionManager.getInstance().getLoggedUser();
	}

	/**
	 * Builds only the DTO for LoginTask; unlike logIn, it leaves SessionManager and the headers
	 * untouched.
	 */
	private static LoginRequestDTO login(String email, String password) {
		LoginRequestDTO req = new LoginRequestDTO();
		req.setUsername(email);
		req.setPassword(password);
		req.setLanguage("es_ES");
		return req;
	}

	@Test
	public void loginTaskAndSession() throws Exception {
		// A wrong password comes back as code 410, reported with the same tag 15 the task was
		// given.
		new LoginTask(rec, 15).execute(login(EMAIL, "wrong"));
		assertEquals("error 410", await());
		assertEquals(15, rec.tag);

		new LoginTask(rec, 15).execute(login(EMAIL, PASS));
		assertEquals("success", await());
		// LoginTask's own reply already holds the SIP user name and an auth token before
		// SessionManager handles anything.
		UserDTO user = this.<LoginResponseDTO>data().getData();
		assertEquals(host.api.sipUser(EMAIL), user.getUsernameSip());
		assertNotNull(user.getAuthtoken());

		// What SessionManager makes of the reply: headers for acc/ calls, SIP data with the
		// SIP password decrypted.
		user = logIn(EMAIL, PASS);
		assertEquals(user.getAuthtoken(), EscapeHelper.getInstance().getHeader("token"));
		assertEquals(user.getIdUser(), EscapeHelper.getInstance().getHeader("USR"));
		SessionManager.SipData sip = SessionManager.getInstance().getSipData();
		// SessionManager's SIP password matches the clear password host.api gave the account, so
		// its decryption of the reply yields plain text.
		assertEquals(host.api.sipPassword(EMAIL), sip.password);
		assertEquals(ApiServer.HOST, sip.domain);
	}

	/**
	 * Only the email varies between calls; password, country and promo flag stay fixed.
	 */
	private String activate(String email) throws InterruptedException {
		ActivateRequestDTO req = new ActivateRequestDTO();
		req.setUsername(email);
		req.setPassword("pw-new");
		req.setCodCountry("ESP");
		req.setPromoNotifications("1");
		new ActivateTask(rec, 21).execute(req);
		return await();
	}

	@Test
	public void activateTask() throws Exception {
		// The first activation creates the account, repeating it gets 420, and an address without
		// "@" gets 410.
		assertEquals("success", activate("new@mail.example"));
		assertTrue(host.api.hasAccount("new@mail.example"));
		assertEquals("error 420", activate("new@mail.example"));
		assertEquals("error 410", activate("not-an-email"));
	}

	private String recover(String email) throws InterruptedException {
		RecoverPasswordRequestDTO req = new RecoverPasswordRequestDTO();
		req.setUsername(email);
		new RecoverPasswordTask(rec, 17).execute(req);
		return await();
	}

	@Test
	public void recoverPasswordTask() throws Exception {
		assertEquals("success", recover(EMAIL));
		// The server records one recovery per accepted request, here only for the known address.
		assertEquals(Arrays.asList(EMAIL), host.api.recoveries());
		assertEquals("error 405", recover("nobody@mail.example"));
	}

	@Test
	public void getConfigTask() throws Exception {
		// The configuration comes over TLS, as the API does.
		assertTrue(Constants.CONFIG_URL.startsWith(Constants.SCHEME));
		// Per the assertions below, the first flag becomes suggestUpdate and the second
		// forceUpdate.
		host.api.setStoreVersion("42", true, false);
		new GetConfigTask(rec, 1).execute(new GetConfigRequestDTO());
		assertEquals("success", await());
		UpdateDTO config = this.<GetConfigResponseDTO>data().getData();
		assertEquals("42", config.getAppStoreVersion());
		assertTrue(config.getSuggestUpdate());
		assertFalse(config.getForceUpdate());
	}

	@Test
	public void getRatesListTaskAndHttpClientModes() throws Exception {
		// App mode 1 reaches the stand-in's HTTPS side with its self-signed certificate.
		assertTrue(System.getProperty("baseUrl").startsWith("https://"));
		new GetRatesListTask(rec, 12).execute(new GetRatesListRequestDTO());
		assertEquals("success", await());
		RateDTO mobile = null;
		// Keeps the last rate whose code is ESP-MOB; if none came back, mobile stays null and the
		// next line throws.
		for (RateDTO rate : this.<GetRatesListResponseDTO>data().getData()) {
			mobile = "ESP-MOB".equals(rate.getDestinationCode()) ? rate : mobile;
		}
		// Amounts come as strings with a decimal comma, the same value the destination detail test
		// expects for a Spanish mobile.
		assertEquals("0,035", mobile.getAmount());
		assertEquals("ESP", mobile.getCodCountry());

		// Mode 0 checks the certificate against the system's trust store and refuses it.
		HttpClientHelper.getInstance().setMode(0);
		new GetRatesListTask(rec, 12).execute(new GetRatesListRequestDTO());
		assertEquals("errorConnecting", await());

		// Mode 2 also trusts a custom keystore; no trust store file is set, as on the device.
		System.clearProperty("javax.net.ssl.trustStore");
		HttpClientHelper.getInstance().setMode(HttpClientHelper.ACCEPT_CUSTOM_CERTS);
		// The id 1 makes no difference here: keystoreContext serves the same keystore bytes for
		// every raw resource id.
		assertTrue(HttpClientHelper.getInstance().setCustomKeystore(keystoreContext(), 1));
		new GetRatesListTask(rec, 12).execute(new GetRatesListRequestDTO());
		assertEquals("success", await());
	}

	/** A context whose raw resource is a BKS keystore holding the stand-in's certificate. */
	private Context keystoreContext() throws Exception {
		// Copies only the certificate, not the private key, from the PKCS12 file into a fresh BKS
		// store, then serves the serialised BKS bytes as a raw resource.
		KeyStore p12 = KeyStore.getInstance("PKCS12");
		p12.load(ApiServer.class.getResourceAsStream("/standin/standin.p12"), "standin".toCharArray());
		KeyStore bks = KeyStore.getInstance("BKS");
		// A KeyStore must be loaded before use; loading from null creates an empty store that
		// setCertificateEntry can then fill.
		bks.load(null, null);
		bks.setCertificateEntry("standin", p12.getCertificate("standin"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bks.store(out, "standin".toCharArray());
		final byte[] bytes = out.toByteArray();
		Resources base = app.getResources();
		// Built from the base's assets, metrics and configuration so that every other lookup
		// behaves as the app's; only openRawResource is replaced.
		final Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				return new ByteArrayInputStream(bytes);
			}
		};
		// Every other Context call goes to the application; only getResources is swapped.
		return new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return res;
			}
		};
	}

	@Test
	public void responseBodyKeepsACharacterSplitBetweenTwoReads() throws Exception {
		// 1023 ASCII bytes, then "é", whose two bytes straddle the first 1024-byte read.
		String body = new String(new char[1023]).replace('\0', 'a') + "é";
		BetterHttpResponseImpl response = new BetterHttpResponseImpl(new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK"),
				new ByteArrayEntity(body.getBytes("UTF-8")), null);
		// The strings match only if the two bytes of "é" are decoded together rather than each
		// read on its own.
		assertEquals(body, response.getResponseBodyAsString());
	}

	private String destination(String number) throws InterruptedException {
		GetDestinationDetailRequestDTO req = new GetDestinationDetailRequestDTO();
		req.setDestinationNumber(number);
		new GetDestinationDetailTask(rec, 13).execute(req);
		return await();
	}

	@Test
	public void getDestinationDetailTask() throws Exception {
		// The number is given with "+", country prefix and spaces; the detail returned matches the
		// ESP-MOB rate in the rates list.
		assertEquals("success", destination("+34 612 345 678"));
		DestinationDetailDTO detail = this.<GetDestinationDetailResponseDTO>data().getData();
		assertEquals("Mobile", detail.getDestinationArea());
		assertEquals("ESP", detail.getCountryCode());
		assertEquals("0,035", detail.getDestinationAmount());
		// This number gets no detail, and the task reports code 405 for it.
		assertEquals("error 405", destination("0034803123456"));
	}

	/**
	 * The second argument is the id of the newest call already known; "0" asks for the whole list.
	 */
	private String consumes(UserDTO user, String after) throws InterruptedException {
		GetConsumesListRequestDTO req = new GetConsumesListRequestDTO();
		req.setIdAcc(user.getIdAccount());
		req.setIdConsume(after);
		new GetConsumesListTask(rec, 10).execute(req);
		return await();
	}

	@Test
	public void getConsumesListTask() throws Exception {
		UserDTO user = logIn(EMAIL, PASS);
		// addCall returns the id the server gave the call, and the duration in seconds comes back
		// as the string "90".
		String id = host.api.addCall(EMAIL, "0034612345678", 90);
		assertEquals("success", consumes(user, "0"));
		ConsumeDTO call = this.<GetConsumesListResponseDTO>data().getData().get(0);
		assertEquals(id, call.getId());
		assertEquals("90", call.getDuration());
		assertEquals("0034612345678", call.getCalleeNumber());
		// Asked with the newest id, as the recents screen does, only newer calls come back.
		assertEquals("success", consumes(user, id));
		assertTrue(this.<GetConsumesListResponseDTO>data().getData().isEmpty());
	}

	private String deleteConsume(UserDTO user, String id) throws InterruptedException {
		DeleteConsumeRequestDTO req = new DeleteConsumeRequestDTO();
		req.setIdAcc(user.getIdAccount());
		req.setIdConsume(id);
		new DeleteConsumeTask(rec, 18).execute(req);
		return await();
	}

	@Test
	public void deleteConsumeTask() throws Exception {
		UserDTO user = logIn(EMAIL, PASS);
		String id = host.api.addCall(EMAIL, "0034612345678", 30);
		assertEquals("success", deleteConsume(user, id));
		// Once a call is deleted, a second delete of the same id is refused with 405.
		assertEquals("error 405", deleteConsume(user, id));
	}

	private String userInfo(UserDTO user) throws InterruptedException {
		GetUserInfoRequestDTO req = new GetUserInfoRequestDTO();
		req.setIdAcc(user.getIdAccount());
		req.setIdUser(user.getIdUser());
		new GetUserInfoTask(rec, 11).execute(req);
		return await();
	}

	@Test
	public void getUserInfoTask() throws Exception {
		assertEquals("success", userInfo(logIn(EMAIL, PASS)));
		UserInfoDTO info = this.<GetUserInfoResponseDTO>data().getData();
		assertEquals(EMAIL, info.getEmail());
		assertEquals("10,00", info.getCredit());
		assertEquals("ESP", info.getCodCountry());
		// Only the length of the last rates update stamp is checked, 14 characters, not its value.
		assertEquals(14, info.getRatesListLastUpdate().length());
	}

	private String putEmail(UserDTO user, String email) throws InterruptedException {
		PutUserInfoRequestDTO req = new PutUserInfoRequestDTO();
		req.setIdUser(user.getIdUser());
		req.setIdAcc(user.getIdAccount());
		req.setEmail(email);
		new PutUserInfoTask(rec, 16).execute(req);
		return await();
	}

	@Test
	public void putUserInfoTask() throws Exception {
		UserDTO user = logIn(EMAIL, PASS);
		host.api.addAccount("taken@mail.example", "pw", 0, "ESP");
		// An address already used by another account is refused with 405, yet the reply still
		// carries a data object.
		assertEquals("error 405", putEmail(user, "taken@mail.example"));
		assertNotNull(this.<PutUserInfoResponseDTO>data().getData());
		assertEquals("success", putEmail(user, "ana.new@mail.example"));
		assertEquals("ana.new@mail.example", this.<PutUserInfoResponseDTO>data().getData().getEmail());
		// The server now keeps the account under the new address.
		assertTrue(host.api.hasAccount("ana.new@mail.example"));
	}

	private String webcall(UserDTO user, String destination) throws InterruptedException {
		PostWebcallRequestDTO req = new PostWebcallRequestDTO();
		req.setDestination(destination);
		req.setIdAcc(user.getIdAccount());
		req.setIdUser(user.getIdUser());
		new PostWebcallTask(rec, 20).execute(req);
		return await();
	}

	@Test
	public void postWebcallTask() throws Exception {
		// Credit is set to zero before login so the first webcall tests the free call path.
		host.api.setCredit(EMAIL, 0);
		UserDTO user = logIn(EMAIL, PASS);
		// The first call of an account without credit is free.
		assertEquals("success", webcall(user, "0034912345678"));
		WebCallDTO call = this.<PostWebcallResponseDTO>data().getData();
		assertEquals(host.api.sipUser(EMAIL), call.getUsernameSip());
		// Building SipData from the webcall reply decrypts its password the same way as at login,
		// giving back the clear one.
		assertEquals(host.api.sipPassword(EMAIL), SessionManager.getInstance().new SipData(call).password);
		// A second call to the same number is refused with 411, and one to another number with
		// 412.
		assertEquals("error 411", webcall(user, "0034912345678"));
		assertEquals("error 412", webcall(user, "0034803123456"));
		// Another account on the same device gets no second free first call.
		host.api.addAccount("bea@mail.example", "pw-bea", 0, "ESP");
		assertEquals("error 410", webcall(logIn("bea@mail.example", "pw-bea"), "0034912345678"));
	}

	@Test
	public void postFeedbackTask() throws Exception {
		UserDTO user = logIn(EMAIL, PASS);
		assertEquals("success", webcall(user, "0034912345678"));
		// The id of the webcall just made is what the feedback refers to.
		String idWebcall = this.<PostWebcallResponseDTO>data().getData().getIdWebcall();
		PostFeedbackRequestDTO req = new PostFeedbackRequestDTO();
		req.setFeedbackScore("4");
		req.setIdWebcall(idWebcall);
		req.setIdAcc(user.getIdAccount());
		req.setIdUser(user.getIdUser());
		new PostFeedbackTask(rec, 19).execute(req);
		assertEquals("success", await());
		// The score sent as the string "4" is stored by the server under that webcall id.
		assertEquals("4", host.api.feedback(idWebcall));
	}

	@Test
	public void logoutTaskEndsTheServerSession() throws Exception {
		UserDTO user = logIn(EMAIL, PASS);
		LogoutRequestDTO req = new LogoutRequestDTO();
		req.setIdAcc(user.getIdAccount());
		req.setIdUser(user.getIdUser());
		new LogoutTask(rec, 22).execute(req);
		assertEquals("success", await());
		// The old token is refused; the 401 is a session error that drops the local session.
		assertEquals("error 401", userInfo(user));
		// Besides the error report, the 401 leaves SessionManager logged out.
		assertFalse(SessionManager.getInstance().isLoggedIn());
	}

	private String paypal(UserDTO user, String itemId) throws InterruptedException {
		GetPaypalPaymentUrlRequestDTO req = new GetPaypalPaymentUrlRequestDTO();
		req.setIdAcc(user.getIdAccount());
		req.setItemId(itemId);
		new GetPaypalPaymentUrlTask(rec, 14).execute(req);
		return await();
	}

	@Test
	public void getPaypalPaymentUrlTask() throws Exception {
		UserDTO user = logIn(EMAIL, PASS);
		assertEquals("success", paypal(user, "MF.015"));
		PaypalPaymentUrlDTO payment = this.<GetPaypalPaymentUrlResponseDTO>data().getData();
		// The payment URL points at the same host and HTTPS port the tasks talk to.
		assertTrue(payment.getUrl().startsWith("https://" + ApiServer.HOST + ":" + host.api.httpsPort()));
		host.api.setPaypalLimits(20, 100);
		// The same item is refused with 410 or 411 depending on which of the two limits is the
		// lower one.
		assertEquals("error 410", paypal(user, "MF.015"));
		host.api.setPaypalLimits(100, 20);
		assertEquals("error 411", paypal(user, "MF.015"));
	}
}
