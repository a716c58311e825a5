// Stand-in for the SIP client library's dial pad: keys 1-9, *, 0, # in four rows; each press goes
// to the OnDialKeyListener as its key code and DTMF tone. The keys are ImageButtons drawn here
// (their label is also their content description); keys 0 and 1 have the ids R.id.button0 and
// R.id.button1, and a layout may put those two inside the pad itself.
package com.normetix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dramelor.R;
import com.normetix.utils.Theme;

public class Dialpad extends LinearLayout implements View.OnClickListener {

	public interface OnDialKeyListener {
		void onTrigger(int keyCode, int dialTone);
	}

	private static final String LABELS = "123456789*0#";
	private final View[] keys = new View[LABELS.length()];
	private OnDialKeyListener listener;
	private boolean forceWidth;

	public Dialpad(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		float textSize = 28 * getResources().getDisplayMetrics().scaledDensity;
		LinearLayout row = null;
		for (int i = 0; i < keys.length; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			char c = LABELS.charAt(i);
			int id = c == '0' ? R.id.button0 : c == '1' ? R.id.button1 : View.NO_ID;
			ImageButton key = new ImageButton(getContext());
			key.setId(id);
			key.setImageDrawable(new Label(String.valueOf(c), textSize));
			key.setTag(c);
			key.setContentDescription(String.valueOf(c));
			key.setOnClickListener(this);
			row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			keys[i] = key;
		}
	}

	public void setOnDialKeyListener(OnDialKeyListener l) {
		listener = l;
	}

	/** Forced, the pad takes all the width it is offered rather than what its keys need. */
	public void setForceWidth(boolean force) {
		forceWidth = force;
		requestLayout();
	}

	public void applyTheme(Theme theme) {
		for (View key : keys) {
			theme.applyBackgroundDrawable(key, "btn_dial");
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (forceWidth) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		char c = (Character) v.getTag();
		if (listener != null) {
			if (c == '*') {
				listener.onTrigger(KeyEvent.KEYCODE_STAR, ToneGenerator.TONE_DTMF_S);
			} else if (c == '#') {
				listener.onTrigger(KeyEvent.KEYCODE_POUND, ToneGenerator.TONE_DTMF_P);
			} else {
				listener.onTrigger(KeyEvent.KEYCODE_0 + c - '0', ToneGenerator.TONE_DTMF_0 + c - '0');
			}
		}
	}

	/** A key's face: its label centred. */
	private static class Label extends Drawable {
		private final String text;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Label(String text, float size) {
			this.text = text;
			paint.setTextSize(size);
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			return (int) Math.ceil(paint.measureText(text));
		}

		@Override
		public int getIntrinsicHeight() {
			return (int) Math.ceil(paint.descent() - paint.ascent());
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter filter) {
			paint.setColorFilter(filter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
