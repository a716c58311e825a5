// Stand-in for the SIP client library's background service. Its engine is a plain telephony
// device: no SIP traffic; a call is a SipCallSession shown on InCallActivity.
package com.normetix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.normetix.api.ISipService;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipProfile;
import com.normetix.api.SipUri;
import com.normetix.ui.incall.InCallActivity;

public class SipService extends Service {

	private final ISipService.Stub binder = new ISipService.Stub() {
		@Override
		public void makeCallWithOptions(String callee, int accountId, Bundle options) {
			SipProfile account = SipProfile.getProfileFromDbId(SipService.this, accountId, null);
			if (account == null) {
				return;
			}
			// The callee is reached on the account's domain: acc_id is " <sip:user@domain>"
			String domain = account.acc_id.replaceAll(".*@|>.*", "");
			SipCallSession call = new SipCallSession("<sip:" + SipUri.encodeUser(callee) + "@" + domain + ">");
			Intent inCall = new Intent(SipService.this, InCallActivity.class);
			inCall.putExtra(InCallActivity.EXTRA_CALL, call);
			inCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(inCall);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
