// Stand-in for the SIP client library's key-press feedback: a short DTMF tone and vibration.
package com.normetix.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

public class DialingFeedback {
	private static final int TONE_MS = 150;
	private final Context ctx;
	private final int stream;
	private ToneGenerator toneGenerator;

	/** In a call the tones go to the call's stream, else to the DTMF stream. */
	public DialingFeedback(Context ctx, boolean inCall) {
		this.ctx = ctx;
		stream = inCall ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_DTMF;
	}

	public void resume() {
		if (toneGenerator == null) {
			toneGenerator = new ToneGenerator(stream, ToneGenerator.MAX_VOLUME / 2);
		}
	}

	public void pause() {
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
	}

	public void giveFeedback(int tone) {
		if (toneGenerator != null) {
			toneGenerator.startTone(tone, TONE_MS);
		}
		hapticFeedback();
	}

	public void hapticFeedback() {
		((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
	}
}
