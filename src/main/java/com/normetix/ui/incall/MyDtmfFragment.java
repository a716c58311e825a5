/*
 * Hosts the in-call dialpad and forwards each key press, with its tone value, to one registered
 * listener. The constructor inflates the layout into this view and subscribes to the dialpad, so
 * presses reach onTrigger.
 */
package com.normetix.ui.incall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.normetix.widgets.Dialpad;
import com.dramelor.R;

public class MyDtmfFragment extends FrameLayout implements Dialpad.OnDialKeyListener {

    private OnDtmfListener mOnDtmfListener;

    private static final String THIS_FILE = "DtmfDialogFragment";
    private static final String EXTRA_CALL_ID = "call_id";

    private TextView dialPadTextView;

    public MyDtmfFragment(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true the layout's views become children of this frame, and inflate
        // returns this view.
        final View inflated = LayoutInflater.from(context).inflate(R.layout.in_call_dialpad, this, true);
        final Dialpad dialpadView = (Dialpad) inflated.findViewById(R.id.dialPad);
        dialpadView.setForceWidth(true);

        dialpadView.setOnDialKeyListener(this);
    }

    public interface OnDtmfListener {
        void OnDtmf(int keyCode, int dialTone);
    }

    /**
     * A later call replaces the listener; null stops forwarding.
     */
    public void setOnDtmfListener(OnDtmfListener listener) {
        mOnDtmfListener = listener;
    }

    @Override
    public void onTrigger(int keyCode, int dialTone) {
        if (dialPadTextView != null) {
            final KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            event.getNumber();
        }
        // Presses before a listener is set are dropped, not queued.
        if(mOnDtmfListener != null)
            mOnDtmfListener.OnDtmf(keyCode, dialTone);
    }

}
