// Stand-in for the SIP client library's in-call screen, for the stand-in telephony device of
// SipService: shows the call with the app's MyInCallControls and MyDtmfFragment. The callee answers
// after ANSWER_DELAY_MS; end or back hangs up and hands the call to CallManager.
package com.normetix.ui.incall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.voip.CallManager;
import com.normetix.api.MediaState;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipUri;

public class InCallActivity extends FragmentActivity implements IOnCallActionTrigger, MyDtmfFragment.OnDtmfListener {
	/** The SipCallSession to show. */
	public static final String EXTRA_CALL = "call_info";
	public static final long ANSWER_DELAY_MS = 1000;

	private SipCallSession call;
	private final MediaState media = new MediaState();
	private final StringBuilder dtmfSent = new StringBuilder();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable answer = new Runnable() {
		@Override
		public void run() {
			call.answer();
			update();
		}
	};
	/** Like the device's state reports, changes reach the controls after the action returns. */
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			update();
		}
	};
	private TextView info;
	private MyInCallControls controls;
	private MyDtmfFragment dtmf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		call = getIntent().getParcelableExtra(EXTRA_CALL);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		info = new TextView(this);
		root.addView(info);
		controls = new MyInCallControls(this);
		controls.setOnTriggerListener(this);
		root.addView(controls);
		dtmf = new MyDtmfFragment(this, null);
		dtmf.setOnDtmfListener(this);
		dtmf.setVisibility(View.GONE);
		root.addView(dtmf);
		setContentView(root);
		update();
		handler.postDelayed(answer, ANSWER_DELAY_MS);
	}

	private void update() {
		info.setText(SipUri.getDisplayedSimpleContact(call.getRemoteContact()) + "\n"
				+ (call.getCallState() == SipCallSession.STATE_CONFIRMED ? "In call" : "Calling") + "\n" + dtmfSent);
		controls.setCallState(call);
		controls.setMediaState(media);
	}

	@Override
	public void onTrigger(int whichAction, SipCallSession c) {
		switch (whichAction) {
		case TERMINATE_CALL:
			finish();
			return;
		case MUTE:
		case UNMUTE:
			media.isMicrophoneMute = whichAction == MUTE;
			break;
		case SPEAKER_ON:
		case SPEAKER_OFF:
			media.isSpeakerphoneOn = whichAction == SPEAKER_ON;
			break;
		case BLUETOOTH_ON:
		case BLUETOOTH_OFF:
			media.isBluetoothScoOn = whichAction == BLUETOOTH_ON;
			break;
		case DIALPAD:
			dtmf.setVisibility(dtmf.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		default:
			// This device has no media settings and takes one call at a time
			return;
		}
		handler.post(report);
	}

	@Override
	public void OnDtmf(int keyCode, int dialTone) {
		dtmfSent.append(keyCode == KeyEvent.KEYCODE_STAR ? '*'
				: keyCode == KeyEvent.KEYCODE_POUND ? '#' : (char) ('0' + keyCode - KeyEvent.KEYCODE_0));
		handler.post(report);
	}

	/** Back ends the call. */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		if (call.getCallState() != SipCallSession.STATE_DISCONNECTED) {
			handler.removeCallbacksAndMessages(null);
			call.hangUp();
			CallManager.onCallActivityFinish(this, call);
		}
		super.finish();
	}
}
