/*
 * Callbacks through which request tasks report an outcome, each with the caller's integer tag.
 */
package com.ellerex.voip.tasks;

public interface NotifiedHttpRequest {

	void notifySuccess(BetterHttpResponse result, int tag);
	void notifyError(BetterHttpResponse result, int tag);
	void notifyErrorConnecting(Exception ex, int tag);
	void notifyNoConnection(int tag);
	
}
