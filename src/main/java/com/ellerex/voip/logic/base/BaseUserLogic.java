/*
 * Wraps six user-account HTTP operations (read and update user info, start a web call, send call
 * feedback, log out, fetch a PayPal payment URL), each with a convenience overload that fills a
 * request DTO and a DTO overload that does the work. Every DTO overload takes the same path: fill
 * the URL template with URL-encoded DTO fields, resolve any remaining ${...} placeholders from JVM
 * system properties, serialize the DTO to JSON through its DAO, and send it on the shared client
 * from HttpClientHelper with EscapeHelper hooks around execution. The body is then parsed into a
 * response DTO, wrapped in a BetterHttpResponseImpl, returned, and stored with a timestamp in a
 * per-operation field that the getters at the end expose. Any exception along the way is printed
 * and rethrown as a ServiceException.
 */
package com.ellerex.voip.logic.base;

import com.ellerex.voip.logic.EscapeHelper;
import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.logic.utils.HttpClientHelper;
import com.ellerex.voip.model.dao.GetPaypalPaymentUrlRequestDAO;
import com.ellerex.voip.model.dao.GetPaypalPaymentUrlResponseDAO;
import com.ellerex.voip.model.dao.GetUserInfoRequestDAO;
import com.ellerex.voip.model.dao.GetUserInfoResponseDAO;
import com.ellerex.voip.model.dao.LogoutRequestDAO;
import com.ellerex.voip.model.dao.LogoutResponseDAO;
import com.ellerex.voip.model.dao.PostFeedbackRequestDAO;
import com.ellerex.voip.model.dao.PostFeedbackResponseDAO;
import com.ellerex.voip.model.dao.PostWebcallRequestDAO;
import com.ellerex.voip.model.dao.PostWebcallResponseDAO;
import com.ellerex.voip.model.dao.PutUserInfoRequestDAO;
import com.ellerex.voip.model.dao.PutUserInfoResponseDAO;
import com.ellerex.voip.model.dto.GetPaypalPaymentUrlRequestDTO;
import com.ellerex.voip.model.dto.GetPaypalPaymentUrlResponseDTO;
import com.ellerex.voip.model.dto.GetUserInfoRequestDTO;
import com.ellerex.voip.model.dto.GetUserInfoResponseDTO;
import com.ellerex.voip.model.dto.LogoutRequestDTO;
import com.ellerex.voip.model.dto.LogoutResponseDTO;
import com.ellerex.voip.model.dto.PostFeedbackRequestDTO;
import com.ellerex.voip.model.dto.PostFeedbackResponseDTO;
import com.ellerex.voip.model.dto.PostWebcallRequestDTO;
import com.ellerex.voip.model.dto.PostWebcallResponseDTO;
import com.ellerex.voip.model.dto.PutUserInfoRequestDTO;
import com.ellerex.voip.model.dto.PutUserInfoResponseDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.BetterHttpResponseImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

/**
 * Keeps no connection state of its own: the HTTP client is fetched from HttpClientHelper on every
 * call, and the only instance state is one last-success pair per operation.
 */
public class BaseUserLogic{
	/**
	 * Last successful getUserInfo result and the time it was stored; both stay null until the
	 * first call returns, and a call that throws leaves the previous pair in place. The five pairs
	 * below follow the same rule for their operations.
	 */
	private BetterHttpResponse getUserInfoLastResponse;
	private Date getUserInfoLastResponseTime;
	private BetterHttpResponse putUserInfoLastResponse;
	private Date putUserInfoLastResponseTime;
	private BetterHttpResponse postWebcallLastResponse;
	private Date postWebcallLastResponseTime;
	private BetterHttpResponse postFeedbackLastResponse;
	private Date postFeedbackLastResponseTime;
	private BetterHttpResponse logoutLastResponse;
	private Date logoutLastResponseTime;
	private BetterHttpResponse getPaypalPaymentUrlLastResponse;
	private Date getPaypalPaymentUrlLastResponseTime;

	/**
	 * Builds the request DTO from the two ids and delegates; a null id is allowed and ends up as
	 * an empty path segment.
	 */
	public BetterHttpResponse getUserInfo(String idAcc, String idUser) throws ServiceException {
		GetUserInfoRequestDTO getUserInfoRequestDTO = new GetUserInfoRequestDTO();
		getUserInfoRequestDTO.setIdAcc(idAcc);
		getUserInfoRequestDTO.setIdUser(idUser);
		BetterHttpResponse returnValue = getUserInfo(getUserInfoRequestDTO);
		return returnValue;
	}	

	/**
	 * Sends a GET to .../acc/{idAcc}/usr/{idUser}/; since a GET carries no body, the serialized
	 * DTO travels in a header named data instead, and the parsed reply comes back wrapped with the
	 * raw response.
	 */
	public BetterHttpResponse getUserInfo(GetUserInfoRequestDTO getUserInfoRequestDTO) throws ServiceException {
		try {				
			// request parameters
			CookieStore cookieStore = new BasicCookieStore();
            // A new cookie store and context are built per call, so no cookies pass from one call
            // to the next through them; the store is handed to the EscapeHelper hooks before and
            // after execution.
            HttpContext localContext = new BasicHttpContext();  
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);						
			// preprocess URL			
			String url = "${baseUrl}/acc/${id_acc}/usr/${id_user}/";
			// The pre-inject hook sees the raw template before any field is substituted, so a
			// ${...} it adds is still filled by the steps below or, failing that, by
			// fixSystemProperties.
			url = EscapeHelper.getInstance().preInjectURLParameters(url, getUserInfoRequestDTO);
			// replace URL parameters with real values
			if(getUserInfoRequestDTO.getIdAcc() == null){
				// A null id becomes an empty segment, e.g. idAcc null and idUser 7 gives
				// ${baseUrl}/acc//usr/7/; the request is still sent.
				url = url.replace("${id_acc}", "");
			}else{
				// URLEncoder applies form encoding, so an id of a b/c becomes a+b%2Fc; it also
				// encodes $, { and }, so a value can never introduce a new placeholder for
				// fixSystemProperties to expand.
				url = url.replace("${id_acc}", URLEncoder.encode(String.valueOf(getUserInfoRequestDTO.getIdAcc()), "UTF-8"));
			}
			if(getUserInfoRequestDTO.getIdUser() == null){
				url = url.replace("${id_user}", "");
			}else{
				url = url.replace("${id_user}", URLEncoder.encode(String.valueOf(getUserInfoRequestDTO.getIdUser()), "UTF-8"));
			}
		    // Must run after the DTO substitutions: any ${...} left at this point, including
		    // ${baseUrl}, is looked up as a system property and blanked if absent. The pipe escape
		    // that follows then turns any | still present, for instance from a property value,
		    // into %7C, since URLEncoder has already encoded pipes inside the ids.
		    url = fixSystemProperties(url);
		    // escape url values!
		    url = url.replace("|", java.net.URLEncoder.encode("|", "UTF-8"));
			// postprocess url
			url = EscapeHelper.getInstance().postInjectURLParameters(url, getUserInfoRequestDTO);
System.out.println(BaseUserLogic.class.getName() + " SENT:"+url);
		    // execute
		    DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();
		    // HttpGet parses the string as a URI here, so a character URIs forbid, such as a space
		    // coming from a system property, throws before any request is made and surfaces as a
		    // ServiceException.
		    HttpGet request = new HttpGet(url);
		
		    // add headers & parameters
			org.json.JSONObject jsonObject = GetUserInfoRequestDAO.getInstance().serialize(getUserInfoRequestDTO);
			// The whole JSON form of the DTO, both ids included, goes into the data header, and
			// the next line logs it to standard output.
			request.addHeader("data", jsonObject.toString());
System.out.println(BaseUserLogic.class.getName() + " SENT (application/json):"+jsonObject.toString());					
			// The EscapeHelper headers are added after the data header, so preExecute then sees
			// the finished request together with the cookie store and context just before execute.
			EscapeHelper.getInstance().addHeaders(request);
	    	EscapeHelper.getInstance().preExecute(client, request, cookieStore, localContext);
		    // Blocks until the server answers; an I/O failure is caught below and wrapped. Nothing
		    // in this method checks the status code, so an error reply still goes on to be read
		    // and parsed.
		    HttpResponse response = client.execute(request, localContext);
	    	EscapeHelper.getInstance().postExecute(client, request, response, cookieStore);
			// read response
	    	HttpEntity entity = response.getEntity();
	        // getEntity can return null for a reply without a body, in which case this line throws
	        // and the call ends in a ServiceException.
	        String result = convertStreamToString(entity.getContent());
	    	// The string hook may rewrite the raw body before it is logged and parsed; its return
	    	// value replaces result.
	    	result = EscapeHelper.getInstance().preprocessResponse(result);
System.out.println(BaseUserLogic.class.getName() + " RECEIVED:"+result);
			// The body must be a single JSON object; an array, an empty body or an HTML error page
			// makes the JSONObject constructor throw, which is wrapped below.
			GetUserInfoResponseDTO getUserInfoResponseDTO = GetUserInfoResponseDAO.getInstance().create(new JSONObject(result));
			// Called for its effect on the DTO; its return value is not used.
			EscapeHelper.getInstance().preprocessResponse(getUserInfoResponseDTO);
			// The raw response and entity are wrapped along with the DTO; the entity's content
			// stream has already been read to its end above.
			BetterHttpResponseImpl responseImpl = new BetterHttpResponseImpl(response, entity, getUserInfoResponseDTO);

			// Stored only after every step above has succeeded.
			getUserInfoLastResponse = responseImpl;
			getUserInfoLastResponseTime = new java.util.Date();
			return responseImpl;						

		}catch (Exception ex) {
// Prints the trace and wraps every Exception, checked or runtime, so callers see only
// ServiceException with the original as its cause.
ex.printStackTrace();
			throw new ServiceException(ex);
		}
	}

	/**
	 * Fills all six fields and delegates; only the two ids feed the URL template, the rest reach
	 * the server through the JSON body.
	 */
	public BetterHttpResponse putUserInfo(String idAcc, String idUser, String email, String codCountry, String password, String promoNotifications) throws ServiceException {
		PutUserInfoRequestDTO putUserInfoRequestDTO = new PutUserInfoRequestDTO();
		putUserInfoRequestDTO.setIdAcc(idAcc);
		putUserInfoRequestDTO.setIdUser(idUser);
		putUserInfoRequestDTO.setEmail(email);
		putUserInfoRequestDTO.setCodCountry(codCountry);
		putUserInfoRequestDTO.setPassword(password);
		putUserInfoRequestDTO.setPromoNotifications(promoNotifications);
		BetterHttpResponse returnValue = putUserInfo(putUserInfoRequestDTO);
		return returnValue;
	}	

	/**
	 * Sends a PUT to the same path as getUserInfo, with the serialized DTO as a UTF-8 JSON body
	 * instead of a header.
	 */
	public BetterHttpResponse putUserInfo(PutUserInfoRequestDTO putUserInfoRequestDTO) throws ServiceException {
		try {				
			// request parameters
			CookieStore cookieStore = new BasicCookieStore();
            HttpContext localContext = new BasicHttpContext();  
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);						
			// preprocess URL			
			String url = "${baseUrl}/acc/${id_acc}/usr/${id_user}/";
			url = EscapeHelper.getInstance().preInjectURLParameters(url, putUserInfoRequestDTO);
			// replace URL parameters with real values
			if(putUserInfoRequestDTO.getIdAcc() == null){
				url = url.replace("${id_acc}", "");
			}else{
				url = url.replace("${id_acc}", URLEncoder.encode(String.valueOf(putUserInfoRequestDTO.getIdAcc()), "UTF-8"));
			}
			if(putUserInfoRequestDTO.getIdUser() == null){
				url = url.replace("${id_user}", "");
			}else{
				url = url.replace("${id_user}", URLEncoder.encode(String.valueOf(putUserInfoRequestDTO.getIdUser()), "UTF-8"));
			}
			// The template holds no ${email}, ${cod_country}, ${password} or
			// ${promo_notifications}, so these four replacements change the URL only if
			// preInjectURLParameters put those placeholders in.
			if(putUserInfoRequestDTO.getEmail() == null){
				url = url.replace("${email}", "");
			}else{
				url = url.replace("${email}", URLEncoder.encode(String.valueOf(putUserInfoRequestDTO.getEmail()), "UTF-8"));
			}
			if(putUserInfoRequestDTO.getCodCountry() == null){
				url = url.replace("${cod_country}", "");
			}else{
				url = url.replace("${cod_country}", URLEncoder.encode(String.valueOf(putUserInfoRequestDTO.getCodCountry()), "UTF-8"));
			}
			if(putUserInfoRequestDTO.getPassword() == null){
				url = url.replace("${password}", "");
			}else{
				url = url.replace("${password}", URLEncoder.encode(String.valueOf(putUserInfoRequestDTO.getPassword()), "UTF-8"));
			}
			if(putUserInfoRequestDTO.getPromoNotifications() == null){
				url = url.replace("${promo_notifications}", "");
			}else{
				url = url.replace("${promo_notifications}", URLEncoder.encode(String.valueOf(putUserInfoRequestDTO.getPromoNotifications()), "UTF-8"));
			}
		    // Same ordering as in getUserInfo: DTO values first, then system properties, then the
		    // pipe escape and the post-inject hook.
		    url = fixSystemProperties(url);
		    // escape url values!
		    url = url.replace("|", java.net.URLEncoder.encode("|", "UTF-8"));
			// postprocess url
			url = EscapeHelper.getInstance().postInjectURLParameters(url, putUserInfoRequestDTO);
System.out.println(BaseUserLogic.class.getName() + " SENT:"+url);
		    // execute
		    DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();
		    HttpPut request = new HttpPut(url);
		
		    // add headers & parameters
			org.json.JSONObject jsonObject = PutUserInfoRequestDAO.getInstance().serialize(putUserInfoRequestDTO);
			// The charset argument makes the body bytes UTF-8; setContentType below then sets the
			// content type header to application/json, which replaces the entity's default type.
			StringEntity requestEntity = new StringEntity(jsonObject.toString(), "UTF-8");
			// the body carries the password, so it is not logged
System.out.println(BaseUserLogic.class.getName() + " SENT (application/json)");					
			requestEntity.setContentType("application/json");
					request.setEntity(requestEntity);
			EscapeHelper.getInstance().addHeaders(request);
	    	EscapeHelper.getInstance().preExecute(client, request, cookieStore, localContext);
		    HttpResponse response = client.execute(request, localContext);
	    	EscapeHelper.getInstance().postExecute(client, request, response, cookieStore);
			// read response
	    	HttpEntity entity = response.getEntity();
	        String result = convertStreamToString(entity.getContent());
	    	result = EscapeHelper.getInstance().preprocessResponse(result);
System.out.println(BaseUserLogic.class.getName() + " RECEIVED:"+result);
			PutUserInfoResponseDTO putUserInfoResponseDTO = PutUserInfoResponseDAO.getInstance().create(new JSONObject(result));
			EscapeHelper.getInstance().preprocessResponse(putUserInfoResponseDTO);
			BetterHttpResponseImpl responseImpl = new BetterHttpResponseImpl(response, entity, putUserInfoResponseDTO);

			putUserInfoLastResponse = responseImpl;
			putUserInfoLastResponseTime = new java.util.Date();
			return responseImpl;						

		}catch (Exception ex) {
ex.printStackTrace();
			throw new ServiceException(ex);
		}
	}

	/**
	 * Fills the two ids and the destination to call, then delegates to the DTO overload.
	 */
	public BetterHttpResponse postWebcall(String idAcc, String idUser, String destination) throws ServiceException {
		PostWebcallRequestDTO postWebcallRequestDTO = new PostWebcallRequestDTO();
		postWebcallRequestDTO.setIdAcc(idAcc);
		postWebcallRequestDTO.setIdUser(idUser);
		postWebcallRequestDTO.setDestination(destination);
		BetterHttpResponse returnValue = postWebcall(postWebcallRequestDTO);
		return returnValue;
	}	

	/**
	 * POSTs the serialized DTO as a JSON body to .../acc/{idAcc}/usr/{idUser}/call.
	 */
	public BetterHttpResponse postWebcall(PostWebcallRequestDTO postWebcallRequestDTO) throws ServiceException {
		try {				
			// request parameters
			CookieStore cookieStore = new BasicCookieStore();
            HttpContext localContext = new BasicHttpContext();  
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);						
			// preprocess URL			
			String url = "${baseUrl}/acc/${id_acc}/usr/${id_user}/call";
			url = EscapeHelper.getInstance().preInjectURLParameters(url, postWebcallRequestDTO);
			// replace URL parameters with real values
			if(postWebcallRequestDTO.getIdAcc() == null){
				url = url.replace("${id_acc}", "");
			}else{
				url = url.replace("${id_acc}", URLEncoder.encode(String.valueOf(postWebcallRequestDTO.getIdAcc()), "UTF-8"));
			}
			if(postWebcallRequestDTO.getIdUser() == null){
				url = url.replace("${id_user}", "");
			}else{
				url = url.replace("${id_user}", URLEncoder.encode(String.valueOf(postWebcallRequestDTO.getIdUser()), "UTF-8"));
			}
			// The template has no ${destination}, so the destination reaches the server through
			// the JSON body unless the pre-inject hook adds the placeholder.
			if(postWebcallRequestDTO.getDestination() == null){
				url = url.replace("${destination}", "");
			}else{
				url = url.replace("${destination}", URLEncoder.encode(String.valueOf(postWebcallRequestDTO.getDestination()), "UTF-8"));
			}
		    url = fixSystemProperties(url);
		    // escape url values!
		    url = url.replace("|", java.net.URLEncoder.encode("|", "UTF-8"));
			// postprocess url
			url = EscapeHelper.getInstance().postInjectURLParameters(url, postWebcallRequestDTO);
System.out.println(BaseUserLogic.class.getName() + " SENT:"+url);
		    // execute
		    DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();
		    // Unlike the GET operations, the POST methods send the data only in the body and add
		    // no data header.
		    HttpPost request = new HttpPost(url);
		
		    // add headers & parameters
			org.json.JSONObject jsonObject = PostWebcallRequestDAO.getInstance().serialize(postWebcallRequestDTO);
			StringEntity requestEntity = new StringEntity(jsonObject.toString(), "UTF-8");
System.out.println(BaseUserLogic.class.getName() + " SENT (application/json):"+jsonObject.toString());					
			requestEntity.setContentType("application/json");
					request.setEntity(requestEntity);
			EscapeHelper.getInstance().addHeaders(request);
	    	EscapeHelper.getInstance().preExecute(client, request, cookieStore, localContext);
		    HttpResponse response = client.execute(request, localContext);
	    	EscapeHelper.getInstance().postExecute(client, request, response, cookieStore);
			// read response
	    	HttpEntity entity = response.getEntity();
	        String result = convertStreamToString(entity.getContent());
	    	result = EscapeHelper.getInstance().preprocessResponse(result);
System.out.println(BaseUserLogic.class.getName() + " RECEIVED:"+result);
			PostWebcallResponseDTO postWebcallResponseDTO = PostWebcallResponseDAO.getInstance().create(new JSONObject(result));
			EscapeHelper.getInstance().preprocessResponse(postWebcallResponseDTO);
			BetterHttpResponseImpl responseImpl = new BetterHttpResponseImpl(response, entity, postWebcallResponseDTO);

			postWebcallLastResponse = responseImpl;
			postWebcallLastResponseTime = new java.util.Date();
			return responseImpl;						

		}catch (Exception ex) {
ex.printStackTrace();
			throw new ServiceException(ex);
		}
	}

	/**
	 * feedbackScore is a String sent as given; no range or format is checked here.
	 */
	public BetterHttpResponse postFeedback(String idAcc, String idUser, String idWebcall, String feedbackScore) throws ServiceException {
		PostFeedbackRequestDTO postFeedbackRequestDTO = new PostFeedbackRequestDTO();
		postFeedbackRequestDTO.setIdAcc(idAcc);
		postFeedbackRequestDTO.setIdUser(idUser);
		postFeedbackRequestDTO.setIdWebcall(idWebcall);
		postFeedbackRequestDTO.setFeedbackScore(feedbackScore);
		BetterHttpResponse returnValue = postFeedback(postFeedbackRequestDTO);
		return returnValue;
	}	

	/**
	 * POSTs the JSON body to .../acc/{idAcc}/usr/{idUser}/feedback; idWebcall and feedbackScore
	 * are not in the template and travel in the body.
	 */
	public BetterHttpResponse postFeedback(PostFeedbackRequestDTO postFeedbackRequestDTO) throws ServiceException {
		try {				
			// request parameters
			CookieStore cookieStore = new BasicCookieStore();
            HttpContext localContext = new BasicHttpContext();  
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);						
			// preprocess URL			
			String url = "${baseUrl}/acc/${id_acc}/usr/${id_user}/feedback";
			url = EscapeHelper.getInstance().preInjectURLParameters(url, postFeedbackRequestDTO);
			// replace URL parameters with real values
			if(postFeedbackRequestDTO.getIdAcc() == null){
				url = url.replace("${id_acc}", "");
			}else{
				url = url.replace("${id_acc}", URLEncoder.encode(String.valueOf(postFeedbackRequestDTO.getIdAcc()), "UTF-8"));
			}
			if(postFeedbackRequestDTO.getIdUser() == null){
				url = url.replace("${id_user}", "");
			}else{
				url = url.replace("${id_user}", URLEncoder.encode(String.valueOf(postFeedbackRequestDTO.getIdUser()), "UTF-8"));
			}
			if(postFeedbackRequestDTO.getIdWebcall() == null){
				url = url.replace("${id_webcall}", "");
			}else{
				url = url.replace("${id_webcall}", URLEncoder.encode(String.valueOf(postFeedbackRequestDTO.getIdWebcall()), "UTF-8"));
			}
			if(postFeedbackRequestDTO.getFeedbackScore() == null){
				url = url.replace("${feedback_score}", "");
			}else{
				url = url.replace("${feedback_score}", URLEncoder.encode(String.valueOf(postFeedbackRequestDTO.getFeedbackScore()), "UTF-8"));
			}
		    url = fixSystemProperties(url);
		    // escape url values!
		    url = url.replace("|", java.net.URLEncoder.encode("|", "UTF-8"));
			// postprocess url
			url = EscapeHelper.getInstance().postInjectURLParameters(url, postFeedbackRequestDTO);
System.out.println(BaseUserLogic.class.getName() + " SENT:"+url);
		    // execute
		    DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();
		    HttpPost request = new HttpPost(url);
		
		    // add headers & parameters
			org.json.JSONObject jsonObject = PostFeedbackRequestDAO.getInstance().serialize(postFeedbackRequestDTO);
			StringEntity requestEntity = new StringEntity(jsonObject.toString(), "UTF-8");
System.out.println(BaseUserLogic.class.getName() + " SENT (application/json):"+jsonObject.toString());					
			requestEntity.setContentType("application/json");
					request.setEntity(requestEntity);
			EscapeHelper.getInstance().addHeaders(request);
	    	EscapeHelper.getInstance().preExecute(client, request, cookieStore, localContext);
		    HttpResponse response = client.execute(request, localContext);
	    	EscapeHelper.getInstance().postExecute(client, request, response, cookieStore);
			// read response
	    	HttpEntity entity = response.getEntity();
	        String result = convertStreamToString(entity.getContent());
	    	result = EscapeHelper.getInstance().preprocessResponse(result);
System.out.println(BaseUserLogic.class.getName() + " RECEIVED:"+result);
			PostFeedbackResponseDTO postFeedbackResponseDTO = PostFeedbackResponseDAO.getInstance().create(new JSONObject(result));
			EscapeHelper.getInstance().preprocessResponse(postFeedbackResponseDTO);
			BetterHttpResponseImpl responseImpl = new BetterHttpResponseImpl(response, entity, postFeedbackResponseDTO);

			postFeedbackLastResponse = responseImpl;
			postFeedbackLastResponseTime = new java.util.Date();
			return responseImpl;						

		}catch (Exception ex) {
ex.printStackTrace();
			throw new ServiceException(ex);
		}
	}

	/**
	 * Fills the two ids and delegates to the DTO overload.
	 */
	public BetterHttpResponse logout(String idAcc, String idUser) throws ServiceException {
		LogoutRequestDTO logoutRequestDTO = new LogoutRequestDTO();
		logoutRequestDTO.setIdAcc(idAcc);
		logoutRequestDTO.setIdUser(idUser);
		BetterHttpResponse returnValue = logout(logoutRequestDTO);
		return returnValue;
	}	

	/**
	 * POSTs to .../acc/{idAcc}/usr/{idUser}/out. Nothing in this class is cleared on logout: the
	 * stored last responses of the other operations stay in place.
	 */
	public BetterHttpResponse logout(LogoutRequestDTO logoutRequestDTO) throws ServiceException {
		try {				
			// request parameters
			CookieStore cookieStore = new BasicCookieStore();
            HttpContext localContext = new BasicHttpContext();  
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);						
			// preprocess URL			
			String url = "${baseUrl}/acc/${id_acc}/usr/${id_user}/out";
			url = EscapeHelper.getInstance().preInjectURLParameters(url, logoutRequestDTO);
			// replace URL parameters with real values
			if(logoutRequestDTO.getIdAcc() == null){
				url = url.replace("${id_acc}", "");
			}else{
				url = url.replace("${id_acc}", URLEncoder.encode(String.valueOf(logoutRequestDTO.getIdAcc()), "UTF-8"));
			}
			if(logoutRequestDTO.getIdUser() == null){
				url = url.replace("${id_user}", "");
			}else{
				url = url.replace("${id_user}", URLEncoder.encode(String.valueOf(logoutRequestDTO.getIdUser()), "UTF-8"));
			}
		    url = fixSystemProperties(url);
		    // escape url values!
		    url = url.replace("|", java.net.URLEncoder.encode("|", "UTF-8"));
			// postprocess url
			url = EscapeHelper.getInstance().postInjectURLParameters(url, logoutRequestDTO);
System.out.println(BaseUserLogic.class.getName() + " SENT:"+url);
		    // execute
		    DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();
		    HttpPost request = new HttpPost(url);
		
		    // add headers & parameters
			org.json.JSONObject jsonObject = LogoutRequestDAO.getInstance().serialize(logoutRequestDTO);
			StringEntity requestEntity = new StringEntity(jsonObject.toString(), "UTF-8");
System.out.println(BaseUserLogic.class.getName() + " SENT (application/json):"+jsonObject.toString());					
			requestEntity.setContentType("application/json");
					request.setEntity(requestEntity);
			EscapeHelper.getInstance().addHeaders(request);
	    	EscapeHelper.getInstance().preExecute(client, request, cookieStore, localContext);
		    HttpResponse response = client.execute(request, localContext);
	    	EscapeHelper.getInstance().postExecute(client, request, response, cookieStore);
			// read response
	    	HttpEntity entity = response.getEntity();
	        String result = convertStreamToString(entity.getContent());
	    	result = EscapeHelper.getInstance().preprocessResponse(result);
System.out.println(BaseUserLogic.class.getName() + " RECEIVED:"+result);
			LogoutResponseDTO logoutResponseDTO = LogoutResponseDAO.getInstance().create(new JSONObject(result));
			EscapeHelper.getInstance().preprocessResponse(logoutResponseDTO);
			BetterHttpResponseImpl responseImpl = new BetterHttpResponseImpl(response, entity, logoutResponseDTO);

			logoutLastResponse = responseImpl;
			logoutLastResponseTime = new java.util.Date();
			return responseImpl;						

		}catch (Exception ex) {
ex.printStackTrace();
			throw new ServiceException(ex);
		}
	}

	/**
	 * Needs only the account id and item id; this path has no user segment.
	 */
	public BetterHttpResponse getPaypalPaymentUrl(String idAcc, String itemId) throws ServiceException {
		GetPaypalPaymentUrlRequestDTO getPaypalPaymentUrlRequestDTO = new GetPaypalPaymentUrlRequestDTO();
		getPaypalPaymentUrlRequestDTO.setIdAcc(idAcc);
		getPaypalPaymentUrlRequestDTO.setItemId(itemId);
		BetterHttpResponse returnValue = getPaypalPaymentUrl(getPaypalPaymentUrlRequestDTO);
		return returnValue;
	}	

	/**
	 * GETs .../acc/{idAcc}/ppl?item_id={itemId}, the only template with a query string, and sends
	 * the serialized DTO in the data header as getUserInfo does.
	 */
	public BetterHttpResponse getPaypalPaymentUrl(GetPaypalPaymentUrlRequestDTO getPaypalPaymentUrlRequestDTO) throws ServiceException {
		try {				
			// request parameters
			CookieStore cookieStore = new BasicCookieStore();
            HttpContext localContext = new BasicHttpContext();  
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);						
			// preprocess URL			
			String url = "${baseUrl}/acc/${id_acc}/ppl?item_id=${item_id}";
			url = EscapeHelper.getInstance().preInjectURLParameters(url, getPaypalPaymentUrlRequestDTO);
			// replace URL parameters with real values
			if(getPaypalPaymentUrlRequestDTO.getIdAcc() == null){
				url = url.replace("${id_acc}", "");
			}else{
				url = url.replace("${id_acc}", URLEncoder.encode(String.valueOf(getPaypalPaymentUrlRequestDTO.getIdAcc()), "UTF-8"));
			}
			// A null itemId leaves item_id= with an empty value in the query; otherwise form
			// encoding keeps the value in one parameter, e.g. A&B becomes A%26B.
			if(getPaypalPaymentUrlRequestDTO.getItemId() == null){
				url = url.replace("${item_id}", "");
			}else{
				url = url.replace("${item_id}", URLEncoder.encode(String.valueOf(getPaypalPaymentUrlRequestDTO.getItemId()), "UTF-8"));
			}
		    url = fixSystemProperties(url);
		    // escape url values!
		    url = url.replace("|", java.net.URLEncoder.encode("|", "UTF-8"));
			// postprocess url
			url = EscapeHelper.getInstance().postInjectURLParameters(url, getPaypalPaymentUrlRequestDTO);
System.out.println(BaseUserLogic.class.getName() + " SENT:"+url);
		    // execute
		    DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();
		    HttpGet request = new HttpGet(url);
		
		    // add headers & parameters
			org.json.JSONObject jsonObject = GetPaypalPaymentUrlRequestDAO.getInstance().serialize(getPaypalPaymentUrlRequestDTO);
			request.addHeader("data", jsonObject.toString());
System.out.println(BaseUserLogic.class.getName() + " SENT (application/json):"+jsonObject.toString());					
			EscapeHelper.getInstance().addHeaders(request);
	    	EscapeHelper.getInstance().preExecute(client, request, cookieStore, localContext);
		    HttpResponse response = client.execute(request, localContext);
	    	EscapeHelper.getInstance().postExecute(client, request, response, cookieStore);
			// read response
	    	HttpEntity entity = response.getEntity();
	        String result = convertStreamToString(entity.getContent());
	    	result = EscapeHelper.getInstance().preprocessResponse(result);
System.out.println(BaseUserLogic.class.getName() + " RECEIVED:"+result);
			GetPaypalPaymentUrlResponseDTO getPaypalPaymentUrlResponseDTO = GetPaypalPaymentUrlResponseDAO.getInstance().create(new JSONObject(result));
			EscapeHelper.getInstance().preprocessResponse(getPaypalPaymentUrlResponseDTO);
			BetterHttpResponseImpl responseImpl = new BetterHttpResponseImpl(response, entity, getPaypalPaymentUrlResponseDTO);

			getPaypalPaymentUrlLastResponse = responseImpl;
			getPaypalPaymentUrlLastResponseTime = new java.util.Date();
			return responseImpl;						

		}catch (Exception ex) {
ex.printStackTrace();
			throw new ServiceException(ex);
		}
	}

	/**
	 * Reads the whole stream line by line as UTF-8; readLine drops \n and \r\n alike and each line
	 * gets \n back, so a body of a\r\nb becomes a\nb\n and an empty body becomes the empty string.
	 */
	private String convertStreamToString(InputStream is)
			throws IOException {
		// Decoded as UTF-8, the charset the server's responses declare.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder sb = new StringBuilder();		
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		return sb.toString();
	}

	private String fixSystemProperties(String url) {
		// Loops until no ${ remains; each pass replaces every copy of the first placeholder found.
		while(url.contains("${")){
			int start = url.indexOf("${")+2;
			// A ${ with no closing } after it gives -1 here, so substring throws and the calling
			// method wraps that as a ServiceException.
			int end = url.indexOf("}", start);
			String key = url.substring(start, end);
			// The value is inserted as is, without URL encoding; if it contains ${ the loop goes
			// on to expand that as well.
			String value = System.getProperty(key, "");
			url = url.replace("${"+key+"}", value);
		}
		return url;
	}

	/**
	 * Returns null until getUserInfo has succeeded once; the getters below follow the same rule
	 * for their own operations.
	 */
	public BetterHttpResponse getGetUserInfoLastResponse(){
		return this.getUserInfoLastResponse;		
	}

	/**
	 * The time is taken after the reply was parsed and wrapped, not when the request was sent.
	 */
	public Date getGetUserInfoLastResponseTime(){
		return this.getUserInfoLastResponseTime;		
	}

	public BetterHttpResponse getPutUserInfoLastResponse(){
		return this.putUserInfoLastResponse;		
	}

	public Date getPutUserInfoLastResponseTime(){
		return this.putUserInfoLastResponseTime;		
	}

	public BetterHttpResponse getPostWebcallLastResponse(){
		return this.postWebcallLastResponse;		
	}

	public Date getPostWebcallLastResponseTime(){
		return this.postWebcallLastResponseTime;		
	}

	public BetterHttpResponse getPostFeedbackLastResponse(){
		return this.postFeedbackLastResponse;		
	}

	public Date getPostFeedbackLastResponseTime(){
		return this.postFeedbackLastResponseTime;		
	}

	public BetterHttpResponse getLogoutLastResponse(){
		return this.logoutLastResponse;		
	}

	public Date getLogoutLastResponseTime(){
		return this.logoutLastResponseTime;		
	}

	public BetterHttpResponse getGetPaypalPaymentUrlLastResponse(){
		return this.getPaypalPaymentUrlLastResponse;		
	}

	public Date getGetPaypalPaymentUrlLastResponseTime(){
		return this.getPaypalPaymentUrlLastResponseTime;		
	}

}
