/*
 * Callback interface with one method that receives a ServiceException.
 */
package com.ellerex.voip.logic;

public interface ServiceExceptionListener {
	void onServiceError(ServiceException exception);
}
