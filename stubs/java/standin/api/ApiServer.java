// Stand-in for the VoIP provider's REST API (Constants.BASE_URL .../escapeapi and CONFIG_URL), which
// cannot be had: a small server on 127.0.0.1 (HTTP and HTTPS with a self-signed certificate) that
// answers every call of the app's Base*Logic classes from its own accounts, rates
// (standin/rates.csv), web calls, call records and credit. Its PayPal top-up is billing: it hands
// out a payment page on itself and never adds credit.
package standin.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

	public static final String HOST = "127.0.0.1";
	private static final String API = "/escapeapi";
	private static final String CONFIG = "/apps/config.json";
	private static final TimeZone MADRID = TimeZone.getTimeZone("Europe/Madrid");
	private static final double TAX = 1.21;

	private static final class Rate {
		String prefix, code, country, destination, rate, setup;
		boolean free, blacklisted;
	}

	private static final class Account {
		String idAcc, idUser, email, password, country, promo, sipUser, sipPassword, token;
		double credit;
		boolean called, freePending;
		final List<JSONObject> consumes = new ArrayList<JSONObject>();
		final List<String[]> payments = new ArrayList<String[]>(); // {yyyyMMdd, amount}
	}

	private final List<Rate> rates = new ArrayList<Rate>();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>(); // by email
	private final Map<String, Account> webCallOwners = new LinkedHashMap<String, Account>();
	private final List<String> webCalls = new ArrayList<String>();
	private final Map<String, String> feedbacks = new HashMap<String, String>();
	private final List<String> freeCallDevices = new ArrayList<String>();
	private final List<String> recoveries = new ArrayList<String>();
	private final SecureRandom random = new SecureRandom();
	private final String ratesUpdated = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	private int nextId = 1000;
	private double dailyLimit = 50, monthlyLimit = 150;
	private String storeVersion = "1";
	private boolean suggestUpdate, forceUpdate;
	private HttpServer http;
	private SSLServerSocket tls;

	/** Loads the rates from standin/rates.csv; start() opens the ports. */
	public ApiServer() throws IOException {
		InputStream in = ApiServer.class.getResourceAsStream("/standin/rates.csv");
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		// Each data line reads prefix;code;country;destination;rate;setup;free, and a "-" rate
		// marks a blacklisted destination that is never listed or charged; blank lines and # lines
		// are skipped.
		for (String line; (line = reader.readLine()) != null;) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split(";");
			Rate r = new Rate();
			r.prefix = f[0]; r.code = f[1]; r.country = f[2]; r.destination = f[3];
			r.blacklisted = "-".equals(f[4]);
			r.rate = r.blacklisted ? null : f[4];
			r.setup = r.blacklisted ? null : f[5];
			r.free = "1".equals(f[6]);
			rates.add(r);
		}
		reader.close();
	}

	public synchronized void start() throws IOException, GeneralSecurityException {
		// Port 0 lets the system pick free ports for both servers, so port(), httpsPort() and the
		// URLs built from them only mean something after start().
		InetSocketAddress any = new InetSocketAddress(InetAddress.getByName(HOST), 0);
		http = HttpServer.create(any, 0);
		http.createContext("/", this::handle);
		http.start();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		char[] pass = "standin".toCharArray();
		InputStream in = ApiServer.class.getResourceAsStream("/standin/standin.p12");
		ks.load(in, pass);
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		// HTTPS: TLS ends here and the plain request goes on to the HTTP side.
		tls = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(0, 50, any.getAddress());
		daemon(this::acceptTls);
	}

	private void acceptTls() {
		try {
			while (true) {
				Socket client = tls.accept();
				// Each TLS client gets its own plain connection to the HTTP port, with one pump
				// per direction; once the reply closes that connection, the pumps close both
				// sockets.
				Socket plain = new Socket(HOST, port());
				daemon(() -> pump(client, plain));
				daemon(() -> pump(plain, client));
			}
		} catch (IOException stopped) {
			// stop() closed the socket
		}
	}

	/** Copies one way until either side ends, then closes both. */
	private static void pump(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException ended) {
			// the other way closed the sockets
		}
		try {
			from.close();
			to.close();
		} catch (IOException ignored) {
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "api-stand-in-tls");
		t.setDaemon(true);
		t.start();
	}

	/** Not synchronized: HttpServer.stop waits for the dispatcher, which may wait for the lock. */
	public void stop() {
		http.stop(0);
		try {
			tls.close();
		} catch (IOException ignored) {
		}
	}

	public int port() { return http.getAddress().getPort(); }
	public int httpsPort() { return tls.getLocalPort(); }
	public String httpsBaseUrl() { return "https://" + HOST + ":" + httpsPort() + API; }
	public String configUrl() { return "https://" + HOST + ":" + httpsPort() + CONFIG; }

	/** Adds an account with a SIP user; country is the 3-letter code (e.g. "ESP"). */
	public synchronized void addAccount(String email, String password, double credit, String country) {
		Account a = new Account();
		a.idAcc = String.valueOf(nextId++);
		a.idUser = String.valueOf(nextId++);
		a.email = email; a.password = password; a.credit = credit; a.country = country; a.promo = "0";
		a.sipUser = "u" + a.idUser;
		a.sipPassword = Long.toHexString(random.nextLong());
		accounts.put(email, a);
	}

	public synchronized void setCredit(String email, double credit) { accounts.get(email).credit = credit; }
	/** Leaves the account without a SIP user, so its login answers 411. */
	public synchronized void removeSipUser(String email) { accounts.get(email).sipUser = null; }
	public synchronized String sipUser(String email) { return accounts.get(email).sipUser; }
	public synchronized String sipPassword(String email) { return accounts.get(email).sipPassword; }
	public synchronized String password(String email) { return accounts.get(email).password; }
	public synchronized boolean hasAccount(String email) { return accounts.containsKey(email); }
	/** Destinations of the web calls received, in order. */
	public synchronized List<String> webCalls() { return new ArrayList<String>(webCalls); }
	/** Score posted for a web call, or null. */
	public synchronized String feedback(String idWebcall) { return feedbacks.get(idWebcall); }
	/** Emails that asked for password recovery, in order. */
	public synchronized List<String> recoveries() { return new ArrayList<String>(recoveries); }
	public synchronized void setPaypalLimits(double daily, double monthly) { dailyLimit = daily; monthlyLimit = monthly; }
	public synchronized void setStoreVersion(String version, boolean suggest, boolean force) {
		storeVersion = version; suggestUpdate = suggest; forceUpdate = force;
	}

	/**
	 * Records an ended call of the account (as the SIP server would report it) and charges it:
	 * set-up fee plus the per-minute rate per second, free after a free first web call.
	 * Returns the call record id.
	 */
	public synchronized String addCall(String email, String number, int seconds) {
		Account a = accounts.get(email);
		Rate r = rateFor(number);
		double amount = 0;
		// A free web call leaves freePending set, so the next recorded call costs nothing whatever
		// its length. Otherwise, with setup "0,10" and rate "0,06", 90 seconds cost 0.10 + 0.06 ×
		// 1.5 = 0.19, recorded as "0,190"; credit never drops below 0.
		if (a.freePending) {
			a.freePending = false;
		} else if (r != null && !r.blacklisted) {
			amount = num(r.setup) + num(r.rate) * seconds / 60.0;
		}
		a.credit = Math.max(0, a.credit - amount);
		Date now = new Date();
		String id = String.valueOf(nextId++);
		// Records are kept newest first. Their ids come from the one nextId counter that accounts
		// and web calls also draw on, so ids grow over time, which the id_consume filter of a GET
		// relies on.
		a.consumes.add(0, obj("id", id, "amount", dec(amount, 3),
				"duration", String.valueOf(seconds),
				"callee_number", number, "date", madrid("yyyy/MM/dd", now), "hour", madrid("HH:mm", now),
				"type", "call"));
		return id;
	}

	// ---------------------------------------------------------------------------------------------

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			if (path.equals(CONFIG)) {
				config(ex);
			} else if (path.startsWith("/pages/")) {
				page(ex, path, p);
			} else if (path.startsWith(API + "/")) {
				api(ex, path.substring(API.length() + 1).split("/"), ex.getRequestMethod(), p);
			} else {
				reply(ex, 404, "404", "Not found", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "500", String.valueOf(e), null);
		}
		ex.close();
	}

	private void api(HttpExchange ex, String[] s, String method, Map<String, String> p) throws Exception {
		String route = method + " " + String.join("/", s);
		if (route.equals("POST srv/login")) {
			login(ex, p);
		} else if (route.equals("POST srv/recpsw")) {
			boolean known = accounts.containsKey(p.get("username"));
			if (known) recoveries.add(p.get("username"));
			reply(ex, 200, known ? "000" : "405", known ? "OK" : "Unknown email", null);
		} else if (route.equals("POST srv/activate")) {
			activate(ex, p);
		} else if (route.equals("GET srv/pbl/rateslist")) {
			JSONArray list = new JSONArray();
			for (Rate r : rates) {
				if (!r.blacklisted) list.put(rateJson(r));
			}
			reply(ex, 200, "000", "OK", list);
		} else if (route.equals("GET srv/pbl/destdetail")) {
			destination(ex, p);
		} else if (s.length >= 3 && s[0].equals("acc")) {
			String idUser = s.length >= 4 && s[2].equals("usr") ? s[3] : null;
			Account a = session(ex, s[1], idUser);
			if (a == null) {
				reply(ex, 401, "401", "Unauthorized", null);
			} else if (s.length == 3 && s[2].equals("csm")) {
				consumes(ex, method, a, p.get("id_consume"));
			} else if (s.length == 3 && s[2].equals("ppl") && method.equals("GET")) {
				paypal(ex, a, p.get("item_id"));
			} else if (s.length == 4 && method.equals("GET")) {
				reply(ex, 200, "000", "OK", userInfo(a));
			} else if (s.length == 4 && method.equals("PUT")) {
				putUser(ex, a, p);
			} else if (s.length == 5 && method.equals("POST") && s[4].equals("call")) {
				webCall(ex, a, p.get("destination"));
			} else if (s.length == 5 && method.equals("POST") && s[4].equals("feedback")) {
				boolean known = webCallOwners.get(p.get("id_webcall")) == a;
				if (known) feedbacks.put(p.get("id_webcall"), p.get("feedback_score"));
				reply(ex, 200, known ? "000" : "405", known ? "OK" : "Unknown web call", null);
			} else if (s.length == 5 && method.equals("POST") && s[4].equals("out")) {
				a.token = null;
				reply(ex, 200, "000", "OK", null);
			} else {
				reply(ex, 404, "404", "Not found", null);
			}
		} else {
			reply(ex, 404, "404", "Not found", null);
		}
	}

	private void login(HttpExchange ex, Map<String, String> p) throws Exception {
		Account a = accounts.get(p.get("username"));
		if (a == null || !a.password.equals(p.get("password"))) {
			reply(ex, 200, "410", "Wrong credentials", null);
		} else if (a.sipUser == null) {
			reply(ex, 200, "411", "No SIP user", null);
		} else {
			// Each login makes a fresh token that replaces the old one, so only the latest login's
			// token passes session(); logging out sets it to null.
			a.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
			JSONObject d = sipData(a);
			d.put("id_user", a.idUser);
			d.put("authtoken", a.token);
			d.put("id_account", a.idAcc);
			reply(ex, 200, "000", "OK", d);
		}
	}

	private void activate(HttpExchange ex, Map<String, String> p) throws Exception {
		String email = p.get("username");
		if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			reply(ex, 200, "410", "Wrong email", null);
		} else if (accounts.containsKey(email)) {
			reply(ex, 200, "420", "Existing user", null);
		} else {
			addAccount(email, p.get("password"), 0, p.get("cod_country"));
			accounts.get(email).promo = "1".equals(p.get("promo_notifications")) ? "1" : "0";
			reply(ex, 200, "000", "OK", null);
		}
	}

	private void destination(HttpExchange ex, Map<String, String> p) throws Exception {
		String number = p.get("destination_number");
		Rate r = rateFor(number);
		if (r == null) {
			reply(ex, 200, "404", "Unknown destination", null);
		} else if (r.blacklisted) {
			reply(ex, 200, "405", "Blacklisted destination", null);
		} else {
			reply(ex, 200, "000", "OK", obj("destination_area", r.destination, "destination_number", number,
					"status", "1", "destination_enable", r.free ? "1" : "0",
					"destination_amount", dec(num(r.rate), 3), "destination_amount_with_tax", dec(num(r.rate) * TAX, 3),
					"destination_code", r.code, "country_code", r.country, "destination_rate", dec(num(r.setup), 3)));
		}
	}

	private void consumes(HttpExchange ex, String method, Account a, String idConsume) throws Exception {
		if (method.equals("GET")) {
			// Only records with an id above id_consume are returned; a missing or non-numeric
			// value returns all of them.
			long after = idConsume == null || !idConsume.matches("\\d+") ? 0 : Long.parseLong(idConsume);
			JSONArray list = new JSONArray();
			for (JSONObject c : a.consumes) {
				if (Long.parseLong(c.getString("id")) > after) list.put(c);
			}
			reply(ex, 200, "000", "OK", list);
		} else if (method.equals("DELETE")) {
			for (Iterator<JSONObject> it = a.consumes.iterator(); it.hasNext();) {
				if (it.next().getString("id").equals(idConsume)) {
					it.remove();
					reply(ex, 200, "000", "OK", null);
					return;
				}
			}
			reply(ex, 200, "405", "Unknown call record", null);
		} else {
			reply(ex, 404, "404", "Not found", null);
		}
	}

	private void putUser(HttpExchange ex, Account a, Map<String, String> p) throws Exception {
		String email = p.get("email");
		if (email != null && !email.equals(a.email) && accounts.containsKey(email)) {
			reply(ex, 200, "405", "Email taken", userInfo(a));
			return;
		}
		if (email != null) {
			accounts.remove(a.email);
			a.email = email;
			accounts.put(email, a);
		}
		if (p.get("password") != null) a.password = p.get("password");
		if (p.get("cod_country") != null) a.country = p.get("cod_country");
		if (p.get("promo_notifications") != null) a.promo = p.get("promo_notifications");
		reply(ex, 200, "000", "OK", userInfo(a));
	}

	private void webCall(HttpExchange ex, Account a, String destination) throws Exception {
		Rate r = rateFor(destination);
		String device = ex.getRequestHeaders().getFirst("Cod-Device");
		// Requests without a Cod-Device header all count as one device for the free first call.
		device = device == null ? "" : device;
		boolean free = false;
		if (r == null) {
			reply(ex, 200, "404", "Unknown destination", null);
			return;
		} else if (r.blacklisted) {
			reply(ex, 200, "412", "Blacklisted number", null);
			return;
		} else if (a.credit <= 0) {
			// Only the first call of an account without credit is free, to a free destination, once
			// per device.
			if (a.called || !r.free) {
				reply(ex, 200, "411", "No credit", null);
				return;
			} else if (freeCallDevices.contains(device)) {
				reply(ex, 200, "410", "This device already made its free first call", null);
				return;
			}
			freeCallDevices.add(device);
			free = true;
		}
		a.called = true;
		a.freePending = free;
		String id = String.valueOf(nextId++);
		webCallOwners.put(id, a);
		webCalls.add(destination);
		JSONObject d = sipData(a);
		d.put("feedback", "1");
		d.put("id_webcall", id);
		reply(ex, 200, "000", "OK", d);
	}

	private void paypal(HttpExchange ex, Account a, String itemId) throws Exception {
		if (itemId == null || !itemId.matches("MF\\.\\d+")) {
			reply(ex, 200, "405", "Unknown item", null);
			return;
		}
		// "MF.25" gives 25. With the default limits, 30 already paid today plus 25 makes 55 > 50,
		// which answers 410; the month check sums the payments whose date starts with this yyyyMM.
		// An accepted request counts toward the limits even though no credit is added.
		double amount = Integer.parseInt(itemId.substring(3));
		String today = madrid("yyyyMMdd", new Date());
		double day = amount, month = amount;
		for (String[] pay : a.payments) {
			if (pay[0].equals(today)) day += num(pay[1]);
			if (pay[0].startsWith(today.substring(0, 6))) month += num(pay[1]);
		}
		if (day > dailyLimit) {
			reply(ex, 200, "410", "Daily limit reached", null);
		} else if (month > monthlyLimit) {
			reply(ex, 200, "411", "Monthly limit reached", null);
		} else {
			a.payments.add(new String[] { today, String.valueOf(amount) });
			String host = ex.getRequestHeaders().getFirst("Host");
			boolean overTls = host != null && host.endsWith(":" + httpsPort());
			reply(ex, 200, "000", "OK", obj("status", "CREATED", "url", (overTls ? "https" : "http") + "://" + HOST + ":"
					+ (overTls ? httpsPort() : port())
					+ "/pages/pay?account=" + a.idAcc + "&payment=" + a.payments.size()));
		}
	}

	private void config(HttpExchange ex) throws Exception {
		reply(ex, 200, "000", "OK", obj("urlAppStore", "http://" + HOST + ":" + port() + "/pages/store",
				"appStoreVersion", storeVersion, "suggestUpdate", suggestUpdate, "forceUpdate", forceUpdate,
				"appProblems", false, "appProblemsMsg_es", "", "appProblemsMsg_en", "",
				"showInfoMsg", false, "infoMsg_es", "", "infoMsg_en", ""));
	}

	private void page(HttpExchange ex, String path, Map<String, String> p) throws IOException {
		String body;
		if (path.equals("/pages/pay")) {
			body = "Payment " + p.get("payment") + " of account " + p.get("account")
					+ ": this stand-in takes no payments, no credit was added.";
		} else {
			body = "Latest version: " + storeVersion;
		}
		send(ex, 200, "text/html; charset=UTF-8", "<html><body><p>" + body + "</p></body></html>");
	}

	// ---------------------------------------------------------------------------------------------

	private Account session(HttpExchange ex, String idAcc, String idUser) {
		String token = ex.getRequestHeaders().getFirst("token");
		String usr = ex.getRequestHeaders().getFirst("USR");
		for (Account a : accounts.values()) {
			// The token and USR headers must match the account's token and user id, and the path's
			// account id must be the account's own. A usr segment in the path must also equal USR.
			if (a.token != null && a.token.equals(token) && a.idUser.equals(usr) && a.idAcc.equals(idAcc)
					&& (idUser == null || idUser.equals(usr))) {
				return a;
			}
		}
		return null;
	}

	private JSONObject sipData(Account a) throws GeneralSecurityException {
		return obj("domain_sip", HOST, "ip_sip", HOST + ":5060", "username_sip", a.sipUser,
				"password_sip", aesEncryptHex(a.sipPassword, a.sipUser + "_at_" + HOST));
	}

	private JSONObject userInfo(Account a) {
		return obj("email", a.email, "cod_country", a.country, "credit", dec(a.credit, 2),
				"rates_list_last_update", ratesUpdated, "promo_notifications", a.promo);
	}

	private JSONObject rateJson(Rate r) {
		return obj("amount", dec(num(r.rate), 3), "charindex", r.destination.substring(0, 1).toUpperCase(Locale.ROOT),
				"nameorder", r.prefix, "cod_country", r.country, "enable", r.free ? "1" : "0",
				"destination", r.destination, "destination_code", r.code, "destination_rate", dec(num(r.setup), 3));
	}

	/** The rate of the longest prefix matching an international number ("+..." or "00..."). */
	private Rate rateFor(String number) {
		// "+34 912" becomes "0034912", then "34912", and of the prefixes "3", "34" and "349" the
		// longest match, "349", wins. A number without + or 00 gets null, which destination and
		// webCall answer with 404 and addCall charges as 0.
		String digits = number == null ? "" : number.replaceAll("[^0-9+]", "").replace("+", "00");
		if (!digits.startsWith("00")) return null;
		digits = digits.substring(2);
		Rate best = null;
		for (Rate r : rates) {
			if (digits.startsWith(r.prefix) && (best == null || r.prefix.length() > best.prefix.length())) {
				best = r;
			}
		}
		return best;
	}

	/** MySQL's AES_ENCRYPT(text, key) as HEX() prints it. */
	static String aesEncryptHex(String text, String key) throws GeneralSecurityException {
		byte[] folded = new byte[16];
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < k.length; i++) {
			folded[i % 16] ^= k[i];
		}
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(folded, "AES"));
		StringBuilder hex = new StringBuilder();
		for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	/** Query, form or JSON body fields and the JSON "data" header, JSON nulls left out. */
	private static Map<String, String> params(HttpExchange ex) throws IOException, JSONException {
		Map<String, String> p = new HashMap<String, String>();
		form(p, ex.getRequestURI().getRawQuery());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.contains("json")) {
			json(p, body);
		} else if (type != null && type.contains("form")) {
			form(p, body);
		}
		// Fields are put in the order query, body, data header, so the header wins on a repeated
		// key.
		json(p, ex.getRequestHeaders().getFirst("data"));
		return p;
	}

	private static void form(Map<String, String> p, String s) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private static void json(Map<String, String> p, String s) throws JSONException {
		if (s == null || s.trim().isEmpty()) return;
		JSONObject o = new JSONObject(s);
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			if (!o.isNull(k)) p.put(k, o.get(k).toString());
		}
	}

	private static void reply(HttpExchange ex, int status, String code, String desc, Object data) throws IOException {
		JSONObject o = obj("response_code", code, "response_description", desc, "data", data);
		send(ex, status, "application/json; charset=UTF-8", o.toString());
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		// One request a connection, so the HTTPS side knows when a reply has ended.
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static JSONObject obj(Object... kv) {
		try {
			JSONObject o = new JSONObject();
			for (int i = 0; i < kv.length; i += 2) {
				o.put((String) kv[i], kv[i + 1]);
			}
			return o;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static double num(String s) { return Double.parseDouble(s.replace(',', '.')); }

	/** Decimal text with a comma, as the provider writes amounts (e.g. "0,049"). */
	private static String dec(double v, int digits) {
		return String.format(Locale.ROOT, "%." + digits + "f", v).replace('.', ',');
	}

	private static String madrid(String pattern, Date d) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setTimeZone(MADRID);
		return f.format(d);
	}
}
