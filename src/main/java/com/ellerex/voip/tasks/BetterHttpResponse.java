package com.ellerex.voip.tasks;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * A service call's HTTP response with the DTO parsed from its body.
 */
public interface BetterHttpResponse {

	HttpResponse unwrap();

	InputStream getResponseBody() throws IOException;

	byte[] getResponseBodyAsBytes() throws IOException;

	String getResponseBodyAsString() throws IOException;

	int getStatusCode();

	Header[] getAllHeaders();

	String getHeader(String header);

	Object getDataObject();

}
