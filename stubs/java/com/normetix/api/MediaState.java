// Stand-in for the SIP client library's audio state of a call. The stand-in telephony device has a
// microphone, a speaker and a Bluetooth headset, so each can be switched.
package com.normetix.api;

public class MediaState {
	public boolean canMicrophoneMute = true;
	public boolean isMicrophoneMute;
	public boolean canSpeakerphoneOn = true;
	public boolean isSpeakerphoneOn;
	public boolean canBluetoothSco = true;
	public boolean isBluetoothScoOn;
}
