/*
 * Asks the user to rate the call that just ended. The four buttons map to ratings 1 (bad) through
 * 4 (excellent), while the dismiss text and the back key report 0 for no rating. Each button, the
 * dismiss text and the back key pass their value to CallManager.userRatedLastCall, and the screen
 * then closes.
 */
package com.ellerex.voip.ui.call;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ellerex.voip.CallManager;
import com.dramelor.R;

public class CallFeedbackActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Ratings rise with call quality, and 0 is the value sent when the user gives none.
     */
    private static final int RATE_NO_RATE = 0;
    private static final int RATE_BAD = 1;
    private static final int RATE_FAIR = 2;
    private static final int RATE_GOOD = 3;
    private static final int RATE_EXCELLENT = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_feedback_activity);
		
		
		View btn = findViewById(R.id.feedback_btn_excellent);
		btn.setOnClickListener(this);
		(findViewById(R.id.feedback_btn_good)).setOnClickListener(this);
		(findViewById(R.id.feedback_btn_fair)).setOnClickListener(this);
		(findViewById(R.id.feedback_btn_bad)).setOnClickListener(this);
		(findViewById(R.id.feedback_dismiss_text)).setOnClickListener(this);
		
	}
	
	private void onClickedBtn(int rate){
		CallManager.getInstance().userRatedLastCall(rate);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		CallManager.getInstance().userRatedLastCall(RATE_NO_RATE);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Starts at no rating, so a click from a view not listed below still reports 0.
		int rateValue = RATE_NO_RATE;
		switch(v.getId()){
			case R.id.feedback_btn_excellent:
				rateValue = RATE_EXCELLENT;
				break;
			case R.id.feedback_btn_good:
				rateValue = RATE_GOOD;
				break;
			case R.id.feedback_btn_fair:
				rateValue = RATE_FAIR;
				break;
			case R.id.feedback_btn_bad:
				rateValue = RATE_BAD;
				break;
			case R.id.feedback_dismiss_text:
				rateValue = RATE_NO_RATE;
				break;
		}
		onClickedBtn(rateValue);
	}

}
