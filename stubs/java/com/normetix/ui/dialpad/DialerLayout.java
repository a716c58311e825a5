// Stand-in for the SIP client library's dialer layout: it tells whether the contacts autocomplete
// list has room under the dial pad (not when forced off, nor when wider than tall) and reports when
// that changes.
package com.normetix.ui.dialpad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DialerLayout extends LinearLayout {

	public interface OnAutoCompleteListVisibilityChangedListener {
		void onAutoCompleteListVisibiltyChanged();
	}

	private boolean forceNoList;
	private boolean canShowList = true;
	private OnAutoCompleteListVisibilityChangedListener listener;

	public DialerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setForceNoList(boolean force) {
		forceNoList = force;
		updateList();
	}

	public void setAutoCompleteListVisibiltyChangedListener(OnAutoCompleteListVisibilityChangedListener l) {
		listener = l;
	}

	public boolean canShowList() {
		return canShowList;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateList();
	}

	private void updateList() {
		boolean can = !forceNoList && getWidth() <= getHeight();
		if (can != canShowList) {
			canShowList = can;
			if (listener != null) {
				listener.onAutoCompleteListVisibiltyChanged();
			}
		}
	}
}
