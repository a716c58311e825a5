/*
 * Checked exception wrapping the underlying exception that made a service call fail.
 */
package com.ellerex.voip.logic;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public ServiceException(Exception cause) {
		super(cause);
	}
}
