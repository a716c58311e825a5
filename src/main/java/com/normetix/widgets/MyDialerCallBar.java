/*
 * Inflates a bar with credit, dial and contacts buttons and forwards each click to an
 * OnDialActionListener set by the host. In vertical orientation the constructor swaps each child's
 * width and height and centres it horizontally. The overridden setEnabled affects only the dial
 * button, and setCredit writes into the credit text view of the same layout.
 */
package com.normetix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.R;

public class MyDialerCallBar extends LinearLayout implements View.OnClickListener {

    /**
     * Null until setOnDialActionListener is called; clicks are ignored until then.
     */
    private OnDialActionListener actionListener;

    public interface OnDialActionListener {
        void placeCall();

        void openContacts();

        void openCredit();
    }

    public MyDialerCallBar(Context context) {
        this(context, null, 0);
    }

    public MyDialerCallBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDialerCallBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mydialpad_aditional_buttons, this, true);

        findViewById(R.id.creditButton).setOnClickListener(this);
        findViewById(R.id.dialButton).setOnClickListener(this);
        findViewById(R.id.contactsButton).setOnClickListener(this);
        // The credit button is forced visible whatever the layout file sets.
        findViewById(R.id.creditButton).setVisibility(View.VISIBLE);

        // The orientation comes from the attributes already applied by the super constructor. A
        // child 80 wide and 48 high becomes 48 wide and 80 high; MATCH_PARENT and WRAP_CONTENT
        // values swap the same way.
        if (getOrientation() == VERTICAL) {
            // Turn vertical call buttons into more like a horizontal button
            for (int i = 0; i < getChildCount(); i++) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                int width = lp.width;
                lp.width = lp.height;
                lp.height = width;
                lp.gravity = Gravity.CENTER_HORIZONTAL;

                getChildAt(i).setLayoutParams(lp);
            }
        }

    }

    public void setOnDialActionListener(OnDialActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Does not call super, so only the dial button is disabled; the credit and contacts
        // buttons and the bar itself stay enabled.
        findViewById(R.id.dialButton).setEnabled(enabled);
    }

    public void setCredit(String credit) {
        TextView dialpad_credit = (TextView) findViewById(R.id.dialpad_credit);
        dialpad_credit.setText(credit);
    }

    @Override
    public void onClick(View v) {
        if (this.actionListener != null) {
            int id = v.getId();

            if (id == R.id.creditButton) {
                this.actionListener.openCredit();
            } else if (id == R.id.dialButton) {
                this.actionListener.placeCall();
            } else if (id == R.id.contactsButton) {
                this.actionListener.openContacts();
            }
        }
    }
}
