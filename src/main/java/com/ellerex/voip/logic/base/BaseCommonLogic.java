/*
 * Sends three HTTP GET calls to a server and turns each JSON reply into a typed response DTO; the
 * server address comes from system properties. Each convenience overload builds a request DTO and
 * hands it to the DTO overload. That overload builds the URL, sends the DTO as JSON in a header,
 * and runs the EscapeHelper hooks around client.execute. It then reads and parses the body and
 * wraps response, entity and DTO in a BetterHttpResponseImpl. For each operation the newest
 * successful wrapper and the time it was stored are kept in fields and exposed through getters.
 */
package com.ellerex.voip.logic.base;

import com.ellerex.voip.logic.EscapeHelper;
import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.logic.utils.HttpClientHelper;
import com.ellerex.voip.model.dao.GetConfigRequestDAO;
import com.ellerex.voip.model.dao.GetConfigResponseDAO;
import com.ellerex.voip.model.dao.GetDestinationDetailRequestDAO;
import com.ellerex.voip.model.dao.GetDestinationDetailResponseDAO;
import com.ellerex.voip.model.dao.GetRatesListRequestDAO;
import com.ellerex.voip.model.dao.GetRatesListResponseDAO;
import com.ellerex.voip.model.dto.GetConfigRequestDTO;
import com.ellerex.voip.model.dto.GetConfigResponseDTO;
import com.ellerex.voip.model.dto.GetDestinationDetailRequestDTO;
import com.ellerex.voip.model.dto.GetDestinationDetailResponseDTO;
import com.ellerex.voip.model.dto.GetRatesListRequestDTO;
import com.ellerex.voip.model.dto.GetRatesListResponseDTO;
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
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class BaseCommonLogic {

    /**
     * Each operation keeps the wrapper from its most recent successful call and the time it was
     * stored; both stay null until the first success and are left as they were when a call throws.
     */
    private BetterHttpResponse getRatesListLastResponse;
    private Date getRatesListLastResponseTime;
    private BetterHttpResponse getConfigLastResponse;
    private Date getConfigLastResponseTime;
    private BetterHttpResponse getDestinationDetailLastResponse;
    private Date getDestinationDetailLastResponseTime;

    /**
     * Sends a rates-list request with a new request DTO whose fields are not set here, so the JSON
     * header carries whatever an untouched DTO serializes to.
     */
    public BetterHttpResponse getRatesList() throws ServiceException {
        final GetRatesListRequestDTO getRatesListRequestDTO = new GetRatesListRequestDTO();
        final BetterHttpResponse returnValue = getRatesList(getRatesListRequestDTO);
        return returnValue;
    }

    public BetterHttpResponse getRatesList(
        final GetRatesListRequestDTO getRatesListRequestDTO) throws ServiceException {
        try {
            // A fresh cookie store per call, bound to the context given to execute, so cookies
            // received in one call are not fed into the next through this context; the
            // EscapeHelper hooks are handed the same store.
            final CookieStore cookieStore = new BasicCookieStore();
            final HttpContext localContext = new BasicHttpContext();
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
            String url = "${baseUrl}/srv/pbl/rateslist";
            url = EscapeHelper.getInstance().preInjectURLParameters(url, getRatesListRequestDTO);
            url = fixSystemProperties(url);
            // URLEncoder turns | into %7C, covering pipes from property values or the pre-inject
            // hook, which java.net.URI inside HttpGet would reject as an illegal character.
            url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
            url = EscapeHelper.getInstance().postInjectURLParameters(url, getRatesListRequestDTO);
            System.out.println(BaseCommonLogic.class.getName() + " SENT:" + url);
            final DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();
            final HttpGet request = new HttpGet(url);
            // A GET carries no body, so the request DTO travels as serialized JSON in a header
            // named data; both the URL and this JSON are printed to standard out.
            final JSONObject jsonObject = GetRatesListRequestDAO.getInstance().serialize(getRatesListRequestDTO);
            request.addHeader("data", jsonObject.toString());
            System.out.println(BaseCommonLogic.class.getName() + " SENT (application/json):" + jsonObject.toString());
            // Hook order: extra headers, then preExecute with client, request, cookie store and
            // context, then the call, then postExecute with the raw response, all before the body
            // is read.
            EscapeHelper.getInstance().addHeaders(request);
            EscapeHelper.getInstance().preExecute(client, request, cookieStore, localContext);
            final HttpResponse response = client.execute(request, localContext);
            EscapeHelper.getInstance().postExecute(client, request, response, cookieStore);
            final HttpEntity entity = response.getEntity();
            // A null entity throws here and ends in the catch below.
            String result = convertStreamToString(entity.getContent());
            result = EscapeHelper.getInstance().preprocessResponse(result);
            System.out.println(BaseCommonLogic.class.getName() + " RECEIVED:" + result);
            // Parsing comes after the string hook, so that hook can reshape the raw body first;
            // text that is not a JSON object makes the constructor throw.
            final GetRatesListResponseDTO getRatesListResponseDTO = GetRatesListResponseDAO.getInstance().create(new JSONObject(result));
            // Nothing is assigned from this overload; the same DTO object passed in is what gets
            // wrapped next.
            EscapeHelper.getInstance().preprocessResponse(getRatesListResponseDTO);
            final BetterHttpResponseImpl responseImpl = new BetterHttpResponseImpl(response, entity,getRatesListResponseDTO);
            // Stored only after parsing and wrapping have succeeded, so these fields never hold a
            // half-built result.
            getRatesListLastResponse = responseImpl;
            getRatesListLastResponseTime = new Date();
            return responseImpl;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ServiceException(ex);
        }
    }

    /**
     * Fetches configuration with a new request DTO whose fields are not set here.
     */
    public BetterHttpResponse getConfig() throws ServiceException {
        final GetConfigRequestDTO getConfigRequestDTO = new GetConfigRequestDTO();
        final BetterHttpResponse returnValue = getConfig(getConfigRequestDTO);
        return returnValue;
    }

    public BetterHttpResponse getConfig(
        final GetConfigRequestDTO getConfigRequestDTO) throws ServiceException {
        try {
            final CookieStore cookieStore = new BasicCookieStore();
            final HttpContext localContext = new BasicHttpContext();
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
            // The whole URL is the configUrl system property with nothing appended, so with it
            // unset the URL is empty unless a hook adds to it.
            String url = "${configUrl}";
            url = EscapeHelper.getInstance().preInjectURLParameters(url, getConfigRequestDTO);
            url = fixSystemProperties(url);
            url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
            url = EscapeHelper.getInstance().postInjectURLParameters(url, getConfigRequestDTO);
            System.out.println(BaseCommonLogic.class.getName() + " SENT:" + url);
            final DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();
            final HttpGet request = new HttpGet(url);
            final JSONObject jsonObject = GetConfigRequestDAO.getInstance().serialize(getConfigRequestDTO);
            request.addHeader("data", jsonObject.toString());
            System.out.println(BaseCommonLogic.class.getName() + " SENT (application/json):" + jsonObject.toString());
            EscapeHelper.getInstance().addHeaders(request);
            EscapeHelper.getInstance().preExecute(client, request, cookieStore, localContext);
            final HttpResponse response = client.execute(request, localContext);
            EscapeHelper.getInstance().postExecute(client, request, response, cookieStore);
            final HttpEntity entity = response.getEntity();
            String result = convertStreamToString(entity.getContent());
            result = EscapeHelper.getInstance().preprocessResponse(result);
            System.out.println(BaseCommonLogic.class.getName() + " RECEIVED:" + result);
            final GetConfigResponseDTO getConfigResponseDTO = GetConfigResponseDAO.getInstance().create(new JSONObject(result));
            EscapeHelper.getInstance().preprocessResponse(getConfigResponseDTO);
            final BetterHttpResponseImpl responseImpl = new BetterHttpResponseImpl(response, entity,getConfigResponseDTO);
            getConfigLastResponse = responseImpl;
            getConfigLastResponseTime = new Date();
            return responseImpl;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ServiceException(ex);
        }
    }

    /**
     * The number may be null; it is stored as given and handled when the URL is built.
     */
    public BetterHttpResponse getDestinationDetail(final String destinationNumber) throws ServiceException {
        final GetDestinationDetailRequestDTO getDestinationDetailRequestDTO = new GetDestinationDetailRequestDTO();
        getDestinationDetailRequestDTO.setDestinationNumber(destinationNumber);
        final BetterHttpResponse returnValue = getDestinationDetail(getDestinationDetailRequestDTO);
        return returnValue;
    }

    public BetterHttpResponse getDestinationDetail(
        final GetDestinationDetailRequestDTO getDestinationDetailRequestDTO) throws ServiceException {
        try {
            final CookieStore cookieStore = new BasicCookieStore();
            final HttpContext localContext = new BasicHttpContext();
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
            // The DTO's own placeholder is filled before fixSystemProperties runs; otherwise
            // ${destination_number} would be looked up as a system property of that name and
            // replaced by its value or by nothing.
            String url = "${baseUrl}/srv/pbl/destdetail?destination_number=${destination_number}";
            url = EscapeHelper.getInstance().preInjectURLParameters(url, getDestinationDetailRequestDTO);
            // A null number leaves the parameter present but empty (destination_number=);
            // otherwise the value is form-encoded, so +44 20 becomes %2B44+20.
            if (getDestinationDetailRequestDTO.getDestinationNumber() == null) {
                url = url.replace("${destination_number}", "");
            } else {
                url = url.replace("${destination_number}", URLEncoder.encode(String.valueOf(getDestinationDetailRequestDTO.getDestinationNumber()), "UTF-8"));
            }
            url = fixSystemProperties(url);
            url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
            url = EscapeHelper.getInstance().postInjectURLParameters(url, getDestinationDetailRequestDTO);
            System.out.println(BaseCommonLogic.class.getName() + " SENT:" + url);
            final DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();
            final HttpGet request = new HttpGet(url);
            final JSONObject jsonObject = GetDestinationDetailRequestDAO.getInstance().serialize(getDestinationDetailRequestDTO);
            request.addHeader("data", jsonObject.toString());
            System.out.println(BaseCommonLogic.class.getName() + " SENT (application/json):" + jsonObject.toString());
            EscapeHelper.getInstance().addHeaders(request);
            EscapeHelper.getInstance().preExecute(client, request, cookieStore, localContext);
            final HttpResponse response = client.execute(request, localContext);
            EscapeHelper.getInstance().postExecute(client, request, response, cookieStore);
            final HttpEntity entity = response.getEntity();
            String result = convertStreamToString(entity.getContent());
            result = EscapeHelper.getInstance().preprocessResponse(result);
            System.out.println(BaseCommonLogic.class.getName() + " RECEIVED:" + result);
            final GetDestinationDetailResponseDTO getDestinationDetailResponseDTO = GetDestinationDetailResponseDAO.getInstance().create(new JSONObject(result));
            EscapeHelper.getInstance().preprocessResponse(getDestinationDetailResponseDTO);
            final BetterHttpResponseImpl responseImpl = new BetterHttpResponseImpl(response, entity,getDestinationDetailResponseDTO);
            getDestinationDetailLastResponse = responseImpl;
            getDestinationDetailLastResponseTime = new Date();
            return responseImpl;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ServiceException(ex);
        }
    }

    /**
     * Decodes as UTF-8, the server's charset, and appends "\n" after every line, including the
     * last. As a result "\r\n" endings become "\n", and an empty stream gives "".
     */
    private String convertStreamToString(InputStream is) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        final StringBuilder sb = new StringBuilder();
        String line = null;
        for (;(line = reader.readLine()) != null;) {
            sb.append(line + "\n");
        }
        return sb.toString();
    }

    /**
     * Replaces every remaining ${key} placeholder with the system property of that name,
     * or with an empty string when the property is not set.
     */
    private String fixSystemProperties(String text) {
        // Each pass takes the first ${ left in the text, and replace removes every copy of that
        // placeholder at once, so ${baseUrl}/a/${baseUrl} needs one pass; a value that itself
        // contains ${ is expanded on a later pass.
        for (;text.contains("${");) {
            final int start = text.indexOf("${") + 2;
            // With no closing brace after ${, end is -1 and substring throws, which the calling
            // methods report as ServiceException.
            final int end = text.indexOf("}", start);
            final String key = text.substring(start, end);
            // An unset property yields the empty string rather than null, so replace never inserts
            // the text null.
            final String value = System.getProperty(key,"");
            text = text.replace("${" + key + "}", value);
        }
        return text;
    }

    /**
     * Getters for the stored responses and their times; each returns null until the matching call
     * has succeeded once.
     */
    public BetterHttpResponse getGetRatesListLastResponse(){
        return getRatesListLastResponse;
    }
    public Date getGetRatesListLastResponseTime(){
        return getRatesListLastResponseTime ;
    }
    public BetterHttpResponse getGetConfigLastResponse(){
        return getConfigLastResponse;
    }
    public Date getGetConfigLastResponseTime(){
        return getConfigLastResponseTime ;
    }
    public BetterHttpResponse getGetDestinationDetailLastResponse(){
        return getDestinationDetailLastResponse;
    }
    public Date getGetDestinationDetailLastResponseTime(){
        return getDestinationDetailLastResponseTime ;
    }
}
