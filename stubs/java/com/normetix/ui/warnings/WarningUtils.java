// Stand-in for the SIP client library's warnings helper: the callback CustomHome implements.
package com.normetix.ui.warnings;

public class WarningUtils {

	public interface OnWarningChanged {
		void onWarningRemoved(String warningKey);
	}
}
