/*
 * Provides an in-call button bar that turns button clicks, checked changes and menu selections
 * into numeric trigger codes, each sent with the current call to a single registered
 * IOnCallActionTrigger. The host passes call sessions to setCallState, which decides visibility
 * and opens the media buttons, and media snapshots to setMediaState, which sets each toggle's
 * enabled state and active icon. The three toggle flags are shared between setMediaState and the
 * click handlers. Clicks flip them locally, and the next snapshot overwrites them with the
 * reported state.
 */
package com.normetix.ui.incall;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.normetix.api.MediaState;
import com.normetix.api.SipCallSession;
import com.normetix.utils.Log;
import com.dramelor.R;

public class MyInCallControls extends FrameLayout implements MenuBuilder.Callback, View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	private static final String THIS_FILE = "InCallControls";
	private boolean supportMultipleCalls = false;
	
	/**
	 * Last known active state of each toggle. These flags are set from the media snapshot and
	 * flipped on each click, and they decide which code the next click sends.
	 */
	private boolean mMicroEnabled = false;
	private boolean mSpeakerEnabled = false;
	private boolean mBluetoothEnabled = false;
	/**
	 * Gate for every media button: while false, setMediaState disables the button whatever the
	 * snapshot allows.
	 */
	private boolean callOngoing = false;
	
	
	private ImageButton mMicroButton;
	private ImageButton mSpeakerButton;
	private ImageButton mMediaButton;
	private ImageButton mDialPadButton;
	private ImageButton mBluetoothButton;
	
	
	private ImageButton mEndButton;
	
	private SipCallSession currentCall;

	/**
	 * Kept so that setEnabledMediaButtons can reapply the latest snapshot after the gate changes.
	 * It is null until the first snapshot arrives.
	 */
	private MediaState lastMediaState;

	/**
	 * Constructors
	 */
	public MyInCallControls(Context context) {
		this(context, null);
	}
	public MyInCallControls(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MyInCallControls(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Inflating from xml
		View view = LayoutInflater.from(context).inflate(R.layout.my_in_call_controls, this, true);
		// The layout is attached to this frame, so view is this. Each id must exist in the layout,
		// or findViewById returns null and the listener call throws.
		mMicroButton = (ImageButton) view.findViewById(R.id.muteButton);
		mMicroButton.setOnClickListener(this);
		mSpeakerButton = (ImageButton) view.findViewById(R.id.speakerButton);
		mSpeakerButton.setOnClickListener(this);
		mMediaButton = (ImageButton) view.findViewById(R.id.mediaSettingsButton);
		mMediaButton.setOnClickListener(this);
		mDialPadButton = (ImageButton) view.findViewById(R.id.dialPadButton);
		mDialPadButton.setOnClickListener(this);
		
		mBluetoothButton = (ImageButton) view.findViewById(R.id.bluetoothButton);
		mBluetoothButton.setOnClickListener(this);
		
		
		mEndButton = (ImageButton) view.findViewById(R.id.endButton);
		mEndButton.setOnClickListener(this);
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Starts with the media buttons closed. With no snapshot yet, the null branch of
		// setMediaState uses only the gate, so all three are disabled with inactive icons.
		setEnabledMediaButtons(false);

	}
	
	
	/**
	 * Sets the gate and reruns setMediaState on the stored snapshot, so the enabled states follow
	 * the new gate at once.
	 */
	public void setEnabledMediaButtons(boolean isInCall) {
		callOngoing = isInCall;
		setMediaState(lastMediaState);
	}
	/**
	 * public interface
	 */
	public void setCallState(SipCallSession callInfo) {
		// Null hides the whole bar. The stored call is also what every later trigger event
		// carries.
		currentCall = callInfo;
		if(currentCall == null) {
			setVisibility(View.GONE);
		}else {
			int state = currentCall.getCallState();
			Log.d(THIS_FILE, "Mode is : " + state);
			// Show the controls only for states where media can be handled
			switch(state) {
			    // For example, state 4 shows the bar and enables media buttons, and state 2 hides
			    // it. Hiding never clears the gate. Unlisted states depend on direction: incoming
			    // calls hide the bar, outgoing ones show it.
			    case 0:
			    case 6:
					setVisibility(View.GONE);
					break;
				case 1:
				case 4:
					setVisibility(View.VISIBLE);
					setEnabledMediaButtons(true);
					break;
				case 2:
					setVisibility(View.GONE);
					break;
				case 5:
					setVisibility(View.VISIBLE);
					setEnabledMediaButtons(true);
					break;
				default:
					if(currentCall.isIncoming()) {
						setVisibility(View.GONE);
					}else{
						setVisibility(View.VISIBLE);
						setEnabledMediaButtons(true);
					}
			}
		}
	}
	
	
	IOnCallActionTrigger onTriggerListener;
	
	public void setOnTriggerListener(IOnCallActionTrigger listener) {
		onTriggerListener = listener;
	}
	
	/**
	 * Events are dropped without notice when no listener is set.
	 */
	private void dispatchTriggerEvent(int whichHandle) {
		if (onTriggerListener != null) {
			onTriggerListener.onTrigger(whichHandle, currentCall);
		}
	}
	
	/**
	 * Each toggle follows one rule: it is enabled only when the gate is on and the snapshot allows
	 * it, and it is active only when the snapshot says so. Example: gate on, canSpeakerphoneOn
	 * true and isSpeakerphoneOn false give an enabled speaker button with the plain icon. A null
	 * snapshot leaves enablement to the gate alone and shows every toggle as inactive.
	 */
	public void setMediaState(MediaState mediaState) {
		lastMediaState = mediaState;
		boolean isEnabled, isActivated;
		
		// Bluetooth
		if (lastMediaState == null) {
			isEnabled	= callOngoing;
			isActivated	= false;
		} else {
			isEnabled	= callOngoing && lastMediaState.canBluetoothSco;
			isActivated	= lastMediaState.isBluetoothScoOn;
		}
		mBluetoothEnabled = isActivated;
		if (mBluetoothEnabled) {
			mBluetoothButton.setImageResource(R.drawable.ic_bluetooth_active);
		} else {
			mBluetoothButton.setImageResource(R.drawable.ic_bluetooth);
		}
		mBluetoothButton.setEnabled(isEnabled);

		// Micro
		if (lastMediaState == null) {
			isEnabled	= callOngoing;
			isActivated	= false;
		} else {
			isEnabled	= callOngoing && lastMediaState.canMicrophoneMute;
			isActivated	= lastMediaState.isMicrophoneMute;
		}
		mMicroEnabled = isActivated;
		if (mMicroEnabled) {
			mMicroButton.setImageResource(R.drawable.ic_micro_active);
		} else {
			mMicroButton.setImageResource(R.drawable.ic_micro);
		}
		mMicroButton.setEnabled(isEnabled);

		// Speaker
		Log.d(THIS_FILE, ">> Speaker " +lastMediaState);
		if (lastMediaState == null) {
			isEnabled	= callOngoing;
			isActivated	= false;
		} else {
			Log.d(THIS_FILE, ">> Speaker " +lastMediaState.isSpeakerphoneOn);
			isEnabled	= callOngoing && lastMediaState.canSpeakerphoneOn;
			isActivated	= lastMediaState.isSpeakerphoneOn;
		}
		mSpeakerEnabled = isActivated;
		if (mSpeakerEnabled) {
			mSpeakerButton.setImageResource(R.drawable.ic_speaker_active);
		} else {
			mSpeakerButton.setImageResource(R.drawable.ic_speaker);
		}
		mSpeakerButton.setEnabled(isEnabled);
	}

	/**
	 * Sends the code for the opposite of the current flag, then flips the flag, so a quick second
	 * tap sends the reverse code before a new snapshot arrives. Synchronized keeps the read and
	 * the flip together.
	 */
	private synchronized void onClickBluetooth() {
		// 7: bluetooth on, 8: bluetooth off
		if (!mBluetoothEnabled) {
			dispatchTriggerEvent(7);
		} else {
			dispatchTriggerEvent(8);
		}
		mBluetoothEnabled = !mBluetoothEnabled;
	}
	
	private synchronized void onClickSpeaker() {
		// 9: speaker on, 10: speaker off
		if (!mSpeakerEnabled) {
			dispatchTriggerEvent(9);
		} else {
			dispatchTriggerEvent(10);
		}
		mSpeakerEnabled = !mSpeakerEnabled;
	}
	/**
	 * Same toggle pattern, driven by mMicroEnabled.
	 */
	private synchronized void onClickMute() {
		// 5: mute, 6: unmute
		if (!mMicroEnabled) {
			dispatchTriggerEvent(5);
		} else {
			dispatchTriggerEvent(6);
		}
		mMicroEnabled = !mMicroEnabled;
	}
	
	private void onClickDialPad() {
		dispatchTriggerEvent(19);
	}
	
	private void onClickMediaSettings() {
		dispatchTriggerEvent(13);
	}
	
	private void onClickEndCall() {
		dispatchTriggerEvent(1);
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Routes by view id. Ids not listed are ignored.
		switch (v.getId()) {
		case R.id.endButton:
		
			onClickEndCall();
			
			break;
		case R.id.muteButton:
		
			onClickMute();
			
			break;
		case R.id.speakerButton:
			
			onClickSpeaker();
			
			break;
		case R.id.mediaSettingsButton:
			
			onClickMediaSettings();

			break;
		case R.id.dialPadButton:
			
			onClickDialPad();
			
			break;
		case R.id.bluetoothButton:
					
			onClickBluetooth();
			
			break;
		
		default:
			break;
		}
		
	}

	private MenuBuilder btnMenuBuilder;
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Uses the same toggle handlers as onClick, so a checked change flips the flag and never
		// reads isChecked.
		switch (buttonView.getId()) {

		case R.id.muteButton:
			onClickMute();
			
			break;
		case R.id.speakerButton:
			
			onClickSpeaker();
			
			break;
		case R.id.bluetoothButton:
					
			onClickBluetooth();
			
			break;
		
		default:
			break;
		}
		
	}

	@Override
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
		// Unlike the click path, menu items invert their own check mark first and then send the
		// code for the new mark. The toggle flags here stay unchanged until the next snapshot.
		boolean handled = true;
		
		final int id = item.getItemId();
		
		if(item.isCheckable()) {
			item.setChecked(!item.isChecked());
		}
		
		if(id == R.id.bluetoothButton) {
			if(item.isChecked()) {
				dispatchTriggerEvent(7);
			}else {
				dispatchTriggerEvent(8);
			}
		}else if (id == R.id.speakerButton) {
			if(item.isChecked()) {
				dispatchTriggerEvent(9);
			}else {
				dispatchTriggerEvent(10);
			}
		}else if (id == R.id.muteButton) {
			if(item.isChecked()) {
				dispatchTriggerEvent(5);
			}else {
				dispatchTriggerEvent(6);
			}
		}else if (id == R.id.addCallButton){
			dispatchTriggerEvent(14);
		}else if (id == R.id.mediaSettingsButton){
			dispatchTriggerEvent(13);
		}else {
			// Ids not listed are reported as not handled.
			handled = false;
		}
		
		return handled;
	}
	
	@Override
	public void onMenuModeChange(MenuBuilder menu) {
		
	}
}
