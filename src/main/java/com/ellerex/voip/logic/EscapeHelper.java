package com.ellerex.voip.logic;

import com.ellerex.voip.Constants;
import com.ellerex.voip.SessionManager;
import com.ellerex.voip.model.dto.FyResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Hook point shared by every service call: global headers, URL rewriting around placeholder
 * substitution, and response preprocessing. The default hooks pass values through unchanged.
 */
public class EscapeHelper {
	private static EscapeHelper instance = new EscapeHelper();
	/**
	 * Headers copied onto every request; every access to them is guarded by this instance's lock.
	 */
	private Map<String, String> headers;
	
	/**
	 * Constructor, initialization of main data
	 */
	private EscapeHelper() {
		headers = new HashMap<String, String>();
	}
	
    /**
     * Obtain current instance
     * @return the instance
     */
	public static EscapeHelper getInstance() {
		return instance;
	}
	
    /**
     * Adds a header
     * @param name the header name
     * @param value the header value
     */
	final public synchronized void addHeader(String name, String value) {
		headers.put(name, value);
	}
	
	/**
	 * Retrieves a header stored in the helper
	 * @param name the header name
	 * @return the value of the specified header
	 */
	final public synchronized String getHeader(String name) {
		return headers.get(name);
	}
	
	/**
	 * Removes the specified header from the list
	 * @param name the header name
	 */
	final public synchronized void removeHeader(String name) {
		headers.remove(name);
	}
	
	/**
	 * Copies all the headers retrieved from the helper into the request
	 * @param request the request where the headers have to be added
	 */
	public synchronized void addHeaders(HttpRequestBase request) {
		// Runs under the same lock as add and remove, so the map cannot change during iteration.
		Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry<String, String> pair = it.next();
	        request.addHeader(pair.getKey(), pair.getValue());
	    }
	}

	/**
	 * Internal override for the service
	 * @param url the service URL
	 * @param extra a generic extra for the service
	 * @return the service url
	 */
	public String preInjectURLParameters(String url, Object extra) {
		// Called before placeholder substitution, so any ${...} it adds is still filled in
		// afterwards.
		return url;
	}
	
	/**
	 * Internal override for the service
	 * @param url the service URL
	 * @param extra a generic extra for the service
	 * @return the service url
	 */
	public String postInjectURLParameters(String url, Object extra) {
		// Called after all substitution and pipe encoding; its result is the URL actually sent.
		return url;
	}

	/**
	 * Internal override called before an HttpClient execution on the service
	 * @param client the HttpClient
	 * @param request the HttpRequestBase
	 * @param cookieStore the cookie store
	 * @param localContext the local context
	 */
	public void preExecute(DefaultHttpClient client, HttpRequestBase request, CookieStore cookieStore, HttpContext localContext) {
		// Nothing to do here
	}
	/**
	 * Internal override called after an HttpClient execution on the service
	 * @param client the HttpClient
	 * @param request the HttpRequestBase
	 * @param response the HttpResponse
	 * @param cookieStore the cookie store
	 */
	public void postExecute(DefaultHttpClient client, HttpRequestBase request, HttpResponse response, CookieStore cookieStore) {
		// A status listed in Constants.SESSION_ERROR_CODES reports one session error. The response
		// is left unread for the caller.
		int statusCode = response.getStatusLine().getStatusCode();
		for (int code : Constants.SESSION_ERROR_CODES) {
			if (statusCode == code) {
				SessionManager.getInstance().onSessionError();
				break;
			}
		}
	}
	/**
	 * Internal override to preprocess responses
	 * @param response the original server response as String
	 * @return the processed response
	 */
	public String preprocessResponse(String response) {
		// Receives the raw body before JSON parsing.
		return response;
	}
	/**
	 * Internal override to preprocess responses
	 * @param dto the DTO to process
	 */
	public void preprocessResponse(FyResponse dto) {
	}

}
