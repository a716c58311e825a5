/*
 * Wraps an Apache HttpClient response together with its entity and an arbitrary parsed data
 * object, so callers can read the status, headers and body in several forms. The body accessors
 * all read from the entity passed to the constructor, while the status and headers come from the
 * wrapped response.
 */
package com.ellerex.voip.tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class BetterHttpResponseImpl implements BetterHttpResponse {

    private HttpResponse mResponse = null;
    private HttpEntity mEntity = null;
    /**
     * Opaque payload supplied by whoever builds the response; the request tasks cast it to
     * FyResponse after a 200 status.
     */
    private Object mDataObject = null;

    public BetterHttpResponseImpl(HttpResponse response, HttpEntity entity, Object dataObject) throws IOException {

        mResponse = response;
        mEntity = entity;
        mDataObject = dataObject;

    }

    public HttpResponse unwrap() {

        return mResponse;

    }

    public InputStream getResponseBody() throws IOException {

        return mEntity.getContent();

    }

    public byte[] getResponseBodyAsBytes() throws IOException {

        // EntityUtils.toByteArray buffers the whole entity body in memory.
        return EntityUtils.toByteArray(mEntity);

    }

    public String getResponseBodyAsString() throws IOException {

        InputStream entityStream = mEntity.getContent();

        ByteArrayOutputStream entityBytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesReadCount = -1;

        // The bytes are gathered first and decoded once as UTF-8, so a character split across two
        // reads stays whole; the loop ends when read returns -1 at end of stream.
        while ((bytesReadCount = entityStream.read(buffer)) > 0) {

            entityBytes.write(buffer, 0, bytesReadCount);

        }

        // The charset is fixed to UTF-8 whatever the response's Content-Type says.
        String entityString = entityBytes.toString("UTF-8");

        return entityString;

    }

    public int getStatusCode() {

        return mResponse.getStatusLine().getStatusCode();

    }

    public Header[] getAllHeaders() {

        return mResponse.getAllHeaders();

    }

    public String getHeader(String header) {

        // Checking containsHeader first keeps getFirstHeader's result from being dereferenced when
        // the header is absent; null is returned then, otherwise the value of the first matching
        // header.
        String headerValue = !mResponse.containsHeader(header) ? null : mResponse.getFirstHeader(header).getValue();

        return headerValue;

    }

    public Object getDataObject() {
        return mDataObject;
    }

}
