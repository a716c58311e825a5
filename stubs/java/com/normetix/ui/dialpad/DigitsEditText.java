// Stand-in for the SIP client library's dialer field: digit mode takes phone input from the dial
// pad (no soft keyboard), text mode takes names and SIP users from the keyboard.
package com.normetix.ui.dialpad;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DigitsEditText extends EditText {

	public DigitsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsDigit(boolean isDigit, boolean requestFocus) {
		// The input type also sets the key listener: DialerKeyListener for phone input
		setInputType(isDigit ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
		setShowSoftInputOnFocus(!isDigit);
		if (isDigit) {
			((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		if (requestFocus) {
			requestFocus();
		}
	}
}
