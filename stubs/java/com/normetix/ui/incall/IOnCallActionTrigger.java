// Stand-in for the SIP client library's in-call action callback: the actions MyInCallControls sends.
package com.normetix.ui.incall;

import com.normetix.api.SipCallSession;

public interface IOnCallActionTrigger {
	int TERMINATE_CALL = 1;
	int MUTE = 5;
	int UNMUTE = 6;
	int BLUETOOTH_ON = 7;
	int BLUETOOTH_OFF = 8;
	int SPEAKER_ON = 9;
	int SPEAKER_OFF = 10;
	int DIALPAD = 19;

	void onTrigger(int whichAction, SipCallSession call);
}
