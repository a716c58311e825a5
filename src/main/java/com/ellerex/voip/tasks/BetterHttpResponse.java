package com.ellerex.voip.tasks;

/**
 * A service call's HTTP response with the DTO parsed from its body.
 */
public interface BetterHttpResponse {

	int getStatusCode();

	Object getDataObject();

}
