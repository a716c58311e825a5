/*
 * Sends the login, password-recovery and activation requests as HTTP POSTs and turns each JSON
 * reply into a response DTO. Each operation has an overload that packs plain strings into a
 * request DTO and then runs the same pipeline. The pipeline fills the URL template, passes the
 * URL, request and reply through the EscapeHelper hooks, and posts the DTO fields as a UTF-8 form.
 * It then parses the body through the matching DAO and wraps it in a BetterHttpResponseImpl. The
 * last wrapped reply of each operation and the time it was stored are kept in fields that the
 * getters return. Any failure on the way is rethrown as a ServiceException.
 */
package com.ellerex.voip.logic.base;

import com.ellerex.voip.logic.EscapeHelper;
import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.logic.utils.HttpClientHelper;
import com.ellerex.voip.model.dao.ActivateResponseDAO;
import com.ellerex.voip.model.dao.LoginResponseDAO;
import com.ellerex.voip.model.dao.RecoverPasswordResponseDAO;
import com.ellerex.voip.model.dto.ActivateRequestDTO;
import com.ellerex.voip.model.dto.ActivateResponseDTO;
import com.ellerex.voip.model.dto.LoginRequestDTO;
import com.ellerex.voip.model.dto.LoginResponseDTO;
import com.ellerex.voip.model.dto.RecoverPasswordRequestDTO;
import com.ellerex.voip.model.dto.RecoverPasswordResponseDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.BetterHttpResponseImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class BaseAuthLogic {
	/**
	 * Each pair stays null until its operation first succeeds. A failed call leaves the previous
	 * pair unchanged, because these fields are written only after parsing succeeds.
	 */
	private BetterHttpResponse loginLastResponse;
	private Date loginLastResponseTime;
	private BetterHttpResponse recoverPasswordLastResponse;
	private Date recoverPasswordLastResponseTime;
	private BetterHttpResponse activateLastResponse;
	private Date activateLastResponseTime;

	/**
	 * Builds a LoginRequestDTO from the three strings and delegates to the DTO overload.
	 */
	public BetterHttpResponse login(String username, String password, String language) throws ServiceException {
		
		LoginRequestDTO loginRequestDTO = new LoginRequestDTO();
		loginRequestDTO.setUsername(username);
		loginRequestDTO.setPassword(password);
		loginRequestDTO.setLanguage(language);

		BetterHttpResponse returnValue = login(loginRequestDTO);
		return returnValue;
	}
	public BetterHttpResponse login(LoginRequestDTO loginRequestDTO) throws ServiceException {
		try {
			// A new cookie store is created for each call and attached to the context. Cookies
			// that this request sets go into that store and are not reused by later calls through
			// this class.
			CookieStore cookieStore = new BasicCookieStore();
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

			String url = "${baseUrl}/srv/login";
			// The hook may rewrite the template before any placeholder is filled; the EscapeHelper
			// shown returns it unchanged.
			url = EscapeHelper.getInstance().preInjectURLParameters(url, loginRequestDTO);
			// Each replace only has an effect if the URL holds that placeholder. A null field
			// becomes an empty string, and a non-null field is URL-encoded, so "a b" becomes
			// "a+b".
			if (loginRequestDTO.getUsername() == null) {
				url = url.replace("${username}", "");
			} else {
				url = url.replace("${username}", URLEncoder.encode(String.valueOf(loginRequestDTO.getUsername()), "UTF-8"));
			}
			if (loginRequestDTO.getPassword() == null) {
				url = url.replace("${password}", "");
			} else {
				url = url.replace("${password}", URLEncoder.encode(String.valueOf(loginRequestDTO.getPassword()), "UTF-8"));
			}
			if (loginRequestDTO.getLanguage() == null) {
				url = url.replace("${language}", "");
			} else {
				url = url.replace("${language}", URLEncoder.encode(String.valueOf(loginRequestDTO.getLanguage()), "UTF-8"));
			}
			// DTO placeholders must be filled first. If this ran earlier, ${username} would be
			// read as the system property "username" and would become empty when that property is
			// unset. With baseUrl set to "H", "${baseUrl}/srv/login" becomes "H/srv/login".
			url = fixSystemProperties(url);
			// HttpPost parses the string as a java.net.URI, which rejects a raw "|", so "a|b"
			// becomes "a%7Cb". This runs after fixSystemProperties so that pipes coming from
			// property values are covered too. Values that were already URL-encoded hold no raw
			// "|" and are not encoded twice.
			url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
			url = EscapeHelper.getInstance().postInjectURLParameters(url, loginRequestDTO);
			// Logs the full URL to standard output.
			System.out.println(BaseAuthLogic.class.getName() + " SENT:" + url);
			
			DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();

			HttpPost request = new HttpPost(url);

			// The form carries the same fields as the URL placeholders. Here String.valueOf turns
			// a null field into the text "null", whereas the URL gets an empty string for null.
			List <NameValuePair> nvps = new ArrayList <NameValuePair>();
			nvps.add(new BasicNameValuePair("username", String.valueOf(loginRequestDTO.getUsername())));
			nvps.add(new BasicNameValuePair("password", String.valueOf(loginRequestDTO.getPassword())));
			nvps.add(new BasicNameValuePair("language", String.valueOf(loginRequestDTO.getLanguage())));

			request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

			// Copies every header currently stored in the shared EscapeHelper map onto this
			// request.
			EscapeHelper.getInstance().addHeaders(request);

			// The hooks wrap the execution. postExecute calls SessionManager.onSessionError when
			// the status is one of Constants.SESSION_ERROR_CODES, but the body is still read and
			// parsed afterwards.
			EscapeHelper.getInstance().preExecute(client, request, cookieStore, localContext);
			HttpResponse response = client.execute(request, localContext);
			EscapeHelper.getInstance().postExecute(client, request, response, cookieStore);

			HttpEntity responseEntity = response.getEntity();
			// A reply with no body gives a null entity, and this call then fails and ends in a
			// ServiceException.
			String result = convertStreamToString(responseEntity.getContent());
			result = EscapeHelper.getInstance().preprocessResponse(result);
			
			System.out.println(BaseAuthLogic.class.getName() + " RECEIVED:" + result);
			// An HTTP error status does not throw by itself. The call fails here only if the body
			// is not a JSON object or the DAO rejects it.
			LoginResponseDTO loginResponseDTO =LoginResponseDAO.getInstance().create(new JSONObject(result));
			EscapeHelper.getInstance().preprocessResponse(loginResponseDTO);
			// The wrapper keeps the raw response and entity together with the parsed DTO. The
			// last-response fields are set only after it is built.
			BetterHttpResponseImpl responseImpl = new BetterHttpResponseImpl(response, responseEntity, loginResponseDTO);
			loginLastResponse = responseImpl;
			loginLastResponseTime = new Date();
			return responseImpl;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ServiceException(ex);
		}
	}
	/**
	 * Builds a RecoverPasswordRequestDTO from the username and delegates to the DTO overload.
	 */
	public BetterHttpResponse recoverPassword(String username) throws ServiceException {
		
		RecoverPasswordRequestDTO recoverPasswordRequestDTO = new RecoverPasswordRequestDTO();
		recoverPasswordRequestDTO.setUsername(username);

		BetterHttpResponse returnValue = recoverPassword(recoverPasswordRequestDTO);
		return returnValue;
	}
	/**
	 * Runs the same pipeline as login against the /srv/recpsw path, with username as the only
	 * placeholder and form field.
	 */
	public BetterHttpResponse recoverPassword(RecoverPasswordRequestDTO recoverPasswordRequestDTO) throws ServiceException {
		try {
			CookieStore cookieStore = new BasicCookieStore();
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

			String url = "${baseUrl}/srv/recpsw";
			url = EscapeHelper.getInstance().preInjectURLParameters(url, recoverPasswordRequestDTO);
			if (recoverPasswordRequestDTO.getUsername() == null) {
				url = url.replace("${username}", "");
			} else {
				url = url.replace("${username}", URLEncoder.encode(String.valueOf(recoverPasswordRequestDTO.getUsername()), "UTF-8"));
			}
			url = fixSystemProperties(url);
			url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
			url = EscapeHelper.getInstance().postInjectURLParameters(url, recoverPasswordRequestDTO);
			System.out.println(BaseAuthLogic.class.getName() + " SENT:" + url);
			
			DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();

			HttpPost request = new HttpPost(url);

			List <NameValuePair> nvps = new ArrayList <NameValuePair>();
			nvps.add(new BasicNameValuePair("username", String.valueOf(recoverPasswordRequestDTO.getUsername())));

			request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

			EscapeHelper.getInstance().addHeaders(request);

			EscapeHelper.getInstance().preExecute(client, request, cookieStore, localContext);
			HttpResponse response = client.execute(request, localContext);
			EscapeHelper.getInstance().postExecute(client, request, response, cookieStore);

			HttpEntity responseEntity = response.getEntity();
			String result = convertStreamToString(responseEntity.getContent());
			result = EscapeHelper.getInstance().preprocessResponse(result);
			
			System.out.println(BaseAuthLogic.class.getName() + " RECEIVED:" + result);
			RecoverPasswordResponseDTO recoverPasswordResponseDTO =RecoverPasswordResponseDAO.getInstance().create(new JSONObject(result));
			EscapeHelper.getInstance().preprocessResponse(recoverPasswordResponseDTO);
			BetterHttpResponseImpl responseImpl = new BetterHttpResponseImpl(response, responseEntity, recoverPasswordResponseDTO);
			recoverPasswordLastResponse = responseImpl;
			recoverPasswordLastResponseTime = new Date();
			return responseImpl;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ServiceException(ex);
		}
	}
	/**
	 * Builds an ActivateRequestDTO from the four strings and delegates to the DTO overload.
	 */
	public BetterHttpResponse activate(String username, String password, String codCountry, String promoNotifications) throws ServiceException {
		
		ActivateRequestDTO activateRequestDTO = new ActivateRequestDTO();
		activateRequestDTO.setUsername(username);
		activateRequestDTO.setPassword(password);
		activateRequestDTO.setCodCountry(codCountry);
		activateRequestDTO.setPromoNotifications(promoNotifications);

		BetterHttpResponse returnValue = activate(activateRequestDTO);
		return returnValue;
	}
	/**
	 * Runs the same pipeline as login against /srv/activate. The placeholder keys and form field
	 * names use the same snake_case names, cod_country and promo_notifications, while the DTO
	 * getters use camel case.
	 */
	public BetterHttpResponse activate(ActivateRequestDTO activateRequestDTO) throws ServiceException {
		try {
			CookieStore cookieStore = new BasicCookieStore();
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

			String url = "${baseUrl}/srv/activate";
			url = EscapeHelper.getInstance().preInjectURLParameters(url, activateRequestDTO);
			if (activateRequestDTO.getUsername() == null) {
				url = url.replace("${username}", "");
			} else {
				url = url.replace("${username}", URLEncoder.encode(String.valueOf(activateRequestDTO.getUsername()), "UTF-8"));
			}
			if (activateRequestDTO.getPassword() == null) {
				url = url.replace("${password}", "");
			} else {
				url = url.replace("${password}", URLEncoder.encode(String.valueOf(activateRequestDTO.getPassword()), "UTF-8"));
			}
			if (activateRequestDTO.getCodCountry() == null) {
				url = url.replace("${cod_country}", "");
			} else {
				url = url.replace("${cod_country}", URLEncoder.encode(String.valueOf(activateRequestDTO.getCodCountry()), "UTF-8"));
			}
			if (activateRequestDTO.getPromoNotifications() == null) {
				url = url.replace("${promo_notifications}", "");
			} else {
				url = url.replace("${promo_notifications}", URLEncoder.encode(String.valueOf(activateRequestDTO.getPromoNotifications()), "UTF-8"));
			}
			url = fixSystemProperties(url);
			url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
			url = EscapeHelper.getInstance().postInjectURLParameters(url, activateRequestDTO);
			System.out.println(BaseAuthLogic.class.getName() + " SENT:" + url);
			
			DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();

			HttpPost request = new HttpPost(url);

			List <NameValuePair> nvps = new ArrayList <NameValuePair>();
			nvps.add(new BasicNameValuePair("username", String.valueOf(activateRequestDTO.getUsername())));
			nvps.add(new BasicNameValuePair("password", String.valueOf(activateRequestDTO.getPassword())));
			nvps.add(new BasicNameValuePair("cod_country", String.valueOf(activateRequestDTO.getCodCountry())));
			nvps.add(new BasicNameValuePair("promo_notifications", String.valueOf(activateRequestDTO.getPromoNotifications())));

			request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

			EscapeHelper.getInstance().addHeaders(request);

			EscapeHelper.getInstance().preExecute(client, request, cookieStore, localContext);
			HttpResponse response = client.execute(request, localContext);
			EscapeHelper.getInstance().postExecute(client, request, response, cookieStore);

			HttpEntity responseEntity = response.getEntity();
			String result = convertStreamToString(responseEntity.getContent());
			result = EscapeHelper.getInstance().preprocessResponse(result);
			
			System.out.println(BaseAuthLogic.class.getName() + " RECEIVED:" + result);
			ActivateResponseDTO activateResponseDTO =ActivateResponseDAO.getInstance().create(new JSONObject(result));
			EscapeHelper.getInstance().preprocessResponse(activateResponseDTO);
			BetterHttpResponseImpl responseImpl = new BetterHttpResponseImpl(response, responseEntity, activateResponseDTO);
			activateLastResponse = responseImpl;
			activateLastResponseTime = new Date();
			return responseImpl;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ServiceException(ex);
		}
	}
	/**
	 * Decodes as UTF-8, the server's charset, and ends every line with "\n", so "a\r\nb" becomes
	 * "a\nb\n".
	 */
	private String convertStreamToString(InputStream is) throws IOException  {
	    // Decodes with an explicit charset instead of the platform default.
	    BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	    StringBuilder total = new StringBuilder();
	    String line;
	    // readLine removes "\n", "\r" or "\r\n" terminators, and the loop appends "\n" after every
	    // line, including the last.
	    while ((line = r.readLine()) != null) {
	        total.append(line + "\n");
	    }
	    return total.toString();
	}
	// Replaces every remaining ${key} placeholder with the matching system property (empty if unset)
	private String fixSystemProperties(String url) {
		// Each pass resolves the first remaining placeholder key. A property value that itself
		// contains "${" is expanded again on a later pass.
		while (url.contains("${")) {
			int indexStart = url.indexOf("${") + "${".length();
			// If a "${" has no closing "}", indexEnd is -1 and substring throws. The calling
			// method then turns that into a ServiceException.
			int indexEnd = url.indexOf("}", indexStart);
			String property = url.substring(indexStart, indexEnd);
			// An unset property yields an empty string, so "${x}/srv" becomes "/srv".
			String value = System.getProperty(property, "");
			String toReplace = "${" + property + "}";
			// String.replace swaps every occurrence of this placeholder at once, so a key that
			// appears twice is looked up only once.
			url = url.replace(toReplace, value);
		}
		return url;
	}
	
	/**
	 * Returns the last successful login reply, or null before the first one. The paired time
	 * getter gives the moment it was stored.
	 */
	public BetterHttpResponse getLoginLastResponse() {
		return loginLastResponse;
	}
	public Date getLoginLastResponseTime() {
		return loginLastResponseTime;
	}
	public BetterHttpResponse getRecoverPasswordLastResponse() {
		return recoverPasswordLastResponse;
	}
	public Date getRecoverPasswordLastResponseTime() {
		return recoverPasswordLastResponseTime;
	}
	public BetterHttpResponse getActivateLastResponse() {
		return activateLastResponse;
	}
	public Date getActivateLastResponseTime() {
		return activateLastResponseTime;
	}

}
