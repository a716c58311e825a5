/*
 * Calls an account's consume resource on a server whose base address comes from the baseUrl system
 * property, listing consumes with GET and deleting one with DELETE on the same URL pattern. Each
 * convenience overload packs the account and consume ids into a request DTO and delegates to the
 * DTO overload. That overload fills the id placeholders, expands system properties, encodes pipes
 * and runs the EscapeHelper hooks around client.execute. It then parses the JSON body into a
 * response DTO and wraps it with the raw response. The newest successful wrapper and its time are
 * kept per operation and read back through getters.
 */
package com.ellerex.voip.logic.base;

import com.ellerex.voip.logic.EscapeHelper;
import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.logic.utils.HttpClientHelper;
import com.ellerex.voip.model.dao.DeleteConsumeResponseDAO;
import com.ellerex.voip.model.dao.GetConsumesListRequestDAO;
import com.ellerex.voip.model.dao.GetConsumesListResponseDAO;
import com.ellerex.voip.model.dto.DeleteConsumeRequestDTO;
import com.ellerex.voip.model.dto.DeleteConsumeResponseDTO;
import com.ellerex.voip.model.dto.GetConsumesListRequestDTO;
import com.ellerex.voip.model.dto.GetConsumesListResponseDTO;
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
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class BaseConsumeLogic {

    /**
     * Last successful wrapper and its storage time per operation; null before the first success
     * and unchanged when a call fails.
     */
    private BetterHttpResponse getConsumesListLastResponse;
    private Date getConsumesListLastResponseTime;
    private BetterHttpResponse deleteConsumeLastResponse;
    private Date deleteConsumeLastResponseTime;

    /**
     * Either id may be null; it is passed on unchanged and later leaves an empty segment or
     * parameter in the URL instead of failing.
     */
    public BetterHttpResponse getConsumesList(final String idAcc,final String idConsume) throws ServiceException {
        final GetConsumesListRequestDTO getConsumesListRequestDTO = new GetConsumesListRequestDTO();
        getConsumesListRequestDTO.setIdAcc(idAcc);
        getConsumesListRequestDTO.setIdConsume(idConsume);
        final BetterHttpResponse returnValue = getConsumesList(getConsumesListRequestDTO);
        return returnValue;
    }

    public BetterHttpResponse getConsumesList(
        final GetConsumesListRequestDTO getConsumesListRequestDTO) throws ServiceException {
        try {
            // New cookie store per call, attached to the context used by execute and handed to the
            // hooks, so no cookies carry over between calls through this context.
            final CookieStore cookieStore = new BasicCookieStore();
            final HttpContext localContext = new BasicHttpContext();
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
            String url = "${baseUrl}/acc/${id_acc}/csm?id_consume=${id_consume}";
            url = EscapeHelper.getInstance().preInjectURLParameters(url, getConsumesListRequestDTO);
            // Ids are form-encoded before insertion, so a slash in idAcc becomes %2F and cannot
            // add a path segment.
            if (getConsumesListRequestDTO.getIdAcc() == null) {
                url = url.replace("${id_acc}", "");
            } else {
                url = url.replace("${id_acc}", URLEncoder.encode(String.valueOf(getConsumesListRequestDTO.getIdAcc()), "UTF-8"));
            }
            if (getConsumesListRequestDTO.getIdConsume() == null) {
                url = url.replace("${id_consume}", "");
            } else {
                url = url.replace("${id_consume}", URLEncoder.encode(String.valueOf(getConsumesListRequestDTO.getIdConsume()), "UTF-8"));
            }
            // Runs only after both ids are placed, so their placeholders are not taken for system
            // property names; only ${baseUrl} and any placeholder the pre-inject hook added
            // remain.
            url = fixSystemProperties(url);
            url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
            url = EscapeHelper.getInstance().postInjectURLParameters(url, getConsumesListRequestDTO);
            System.out.println(BaseConsumeLogic.class.getName() + " SENT:" + url);
            final DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();
            final HttpGet request = new HttpGet(url);
            // The GET sends the request DTO as JSON in the data header and prints it.
            final JSONObject jsonObject = GetConsumesListRequestDAO.getInstance().serialize(getConsumesListRequestDTO);
            request.addHeader("data", jsonObject.toString());
            System.out.println(BaseConsumeLogic.class.getName() + " SENT (application/json):" + jsonObject.toString());
            EscapeHelper.getInstance().addHeaders(request);
            EscapeHelper.getInstance().preExecute(client, request, cookieStore, localContext);
            // preExecute runs before and postExecute after the call, with the same cookie store;
            // the body is read only after both.
            final HttpResponse response = client.execute(request, localContext);
            EscapeHelper.getInstance().postExecute(client, request, response, cookieStore);
            final HttpEntity entity = response.getEntity();
            String result = convertStreamToString(entity.getContent());
            result = EscapeHelper.getInstance().preprocessResponse(result);
            System.out.println(BaseConsumeLogic.class.getName() + " RECEIVED:" + result);
            // The body must be a JSON object; anything else throws and is reported as
            // ServiceException.
            final GetConsumesListResponseDTO getConsumesListResponseDTO = GetConsumesListResponseDAO.getInstance().create(new JSONObject(result));
            // Nothing is assigned from this call; the DTO object passed in is the one wrapped
            // next.
            EscapeHelper.getInstance().preprocessResponse(getConsumesListResponseDTO);
            final BetterHttpResponseImpl responseImpl = new BetterHttpResponseImpl(response, entity,getConsumesListResponseDTO);
            // Set only on success, after the wrapper exists.
            getConsumesListLastResponse = responseImpl;
            getConsumesListLastResponseTime = new Date();
            return responseImpl;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ServiceException(ex);
        }
    }

    /**
     * Same null handling as the list overload: null ids become empty parts of the URL.
     */
    public BetterHttpResponse deleteConsume(final String idAcc,final String idConsume) throws ServiceException {
        final DeleteConsumeRequestDTO deleteConsumeRequestDTO = new DeleteConsumeRequestDTO();
        deleteConsumeRequestDTO.setIdAcc(idAcc);
        deleteConsumeRequestDTO.setIdConsume(idConsume);
        final BetterHttpResponse returnValue = deleteConsume(deleteConsumeRequestDTO);
        return returnValue;
    }

    public BetterHttpResponse deleteConsume(
        final DeleteConsumeRequestDTO deleteConsumeRequestDTO) throws ServiceException {
        try {
            final CookieStore cookieStore = new BasicCookieStore();
            final HttpContext localContext = new BasicHttpContext();
            localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
            // Same URL pattern as the list call; only the HTTP method tells the server to delete.
            String url = "${baseUrl}/acc/${id_acc}/csm?id_consume=${id_consume}";
            url = EscapeHelper.getInstance().preInjectURLParameters(url, deleteConsumeRequestDTO);
            if (deleteConsumeRequestDTO.getIdAcc() == null) {
                url = url.replace("${id_acc}", "");
            } else {
                url = url.replace("${id_acc}", URLEncoder.encode(String.valueOf(deleteConsumeRequestDTO.getIdAcc()), "UTF-8"));
            }
            if (deleteConsumeRequestDTO.getIdConsume() == null) {
                url = url.replace("${id_consume}", "");
            } else {
                url = url.replace("${id_consume}", URLEncoder.encode(String.valueOf(deleteConsumeRequestDTO.getIdConsume()), "UTF-8"));
            }
            url = fixSystemProperties(url);
            url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
            url = EscapeHelper.getInstance().postInjectURLParameters(url, deleteConsumeRequestDTO);
            System.out.println(BaseConsumeLogic.class.getName() + " SENT:" + url);
            final DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();
            // Unlike the list call, no data header is sent; the ids reach the server through the
            // URL.
            final HttpDelete request = new HttpDelete(url);
            final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("id_acc", String.valueOf(deleteConsumeRequestDTO.getIdAcc())));
            parameters.add(new BasicNameValuePair("id_consume", String.valueOf(deleteConsumeRequestDTO.getIdConsume())));
            EscapeHelper.getInstance().addHeaders(request);
            EscapeHelper.getInstance().preExecute(client, request, cookieStore, localContext);
            final HttpResponse response = client.execute(request, localContext);
            EscapeHelper.getInstance().postExecute(client, request, response, cookieStore);
            final HttpEntity entity = response.getEntity();
            String result = convertStreamToString(entity.getContent());
            result = EscapeHelper.getInstance().preprocessResponse(result);
            System.out.println(BaseConsumeLogic.class.getName() + " RECEIVED:" + result);
            // Even a delete must answer with a JSON object body, otherwise the constructor throws
            // and the call fails with ServiceException.
            final DeleteConsumeResponseDTO deleteConsumeResponseDTO = DeleteConsumeResponseDAO.getInstance().create(new JSONObject(result));
            EscapeHelper.getInstance().preprocessResponse(deleteConsumeResponseDTO);
            final BetterHttpResponseImpl responseImpl = new BetterHttpResponseImpl(response, entity,deleteConsumeResponseDTO);
            deleteConsumeLastResponse = responseImpl;
            deleteConsumeLastResponseTime = new Date();
            return responseImpl;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ServiceException(ex);
        }
    }

    /**
     * Decodes as UTF-8, the server's charset, and appends "\n" after every line, including the
     * last. An empty stream gives "".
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
        // Each pass expands the first remaining ${ placeholder everywhere it appears; a property
        // value containing ${ is picked up on a later pass.
        for (;text.contains("${");) {
            final int start = text.indexOf("${") + 2;
            // A ${ without a later } makes end -1, so substring throws and the caller wraps it in
            // ServiceException.
            final int end = text.indexOf("}", start);
            final String key = text.substring(start, end);
            final String value = System.getProperty(key,"");
            text = text.replace("${" + key + "}", value);
        }
        return text;
    }

    /**
     * Getters for the stored responses and times; null until the matching operation has once
     * succeeded.
     */
    public BetterHttpResponse getGetConsumesListLastResponse(){
        return getConsumesListLastResponse;
    }
    public Date getGetConsumesListLastResponseTime(){
        return getConsumesListLastResponseTime ;
    }
    public BetterHttpResponse getDeleteConsumeLastResponse(){
        return deleteConsumeLastResponse;
    }
    public Date getDeleteConsumeLastResponseTime(){
        return deleteConsumeLastResponseTime ;
    }
}
