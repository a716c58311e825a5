// Stand-in for the SIP client library's call record. The stand-in telephony device only places
// calls: they start CALLING, become CONFIRMED (200 OK) when answered and end DISCONNECTED.
package com.normetix.api;

import android.os.Parcel;
import android.os.Parcelable;

public class SipCallSession implements Parcelable {
	public static final int STATE_CALLING = 1;
	public static final int STATE_CONFIRMED = 5;
	public static final int STATE_DISCONNECTED = 6;

	private final String remoteContact;
	private int callState = STATE_CALLING;
	private int lastStatusCode;

	public SipCallSession(String remoteContact) {
		this.remoteContact = remoteContact;
	}

	public String getRemoteContact() {
		return remoteContact;
	}

	public int getCallState() {
		return callState;
	}

	public int getLastStatusCode() {
		return lastStatusCode;
	}

	public boolean isIncoming() {
		return false;
	}

	/** The callee answers: the INVITE gets its 200 OK. */
	public void answer() {
		callState = STATE_CONFIRMED;
		lastStatusCode = 200;
	}

	/** Ends the call; one not answered yet is cancelled (487 Request Terminated). */
	public void hangUp() {
		if (callState != STATE_CONFIRMED) {
			lastStatusCode = 487;
		}
		callState = STATE_DISCONNECTED;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(remoteContact);
		dest.writeInt(callState);
		dest.writeInt(lastStatusCode);
	}

	public static final Creator<SipCallSession> CREATOR = new Creator<SipCallSession>() {
		@Override
		public SipCallSession createFromParcel(Parcel in) {
			SipCallSession call = new SipCallSession(in.readString());
			call.callState = in.readInt();
			call.lastStatusCode = in.readInt();
			return call;
		}

		@Override
		public SipCallSession[] newArray(int size) {
			return new SipCallSession[size];
		}
	};
}
