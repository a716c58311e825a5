/*
 * Phone-number patterns plus a helper that turns a SIP call's remote contact into a call-log
 * number.
 */
package com.ellerex.voip.utils;

import com.normetix.api.SipCallSession;
import com.normetix.api.SipUri;

public class PhoneNumberHelper {
	
	/**
	 * An optional "+" or "00" prefix followed by 4 to 50 digits; the international pattern makes
	 * the prefix mandatory.
	 */
	public static final String PHONE_NUMBER_PATTERN = "^((\\+)|(00))?[0-9]{4,50}$";
	public static final String INTERNATIONAL_NUMBER_PATTERN = "^(\\+|00)[0-9]{4,50}$";
	
	/**
	 * Get number for call log (with 00 added) from CallInfo
	 */
	public static String remoteNumberFromCallInfo(SipCallSession callInfo) {
		// Prefixes "00" in every case, e.g. contact "12345" becomes "0012345".
		String remoteNumber = SipUri.getDisplayedSimpleContact(callInfo.getRemoteContact());
		return "00"+remoteNumber;
	}

}
