/*
 * Requests a PayPal payment URL through the UserLogic singleton on a worker thread and reports the
 * result to a NotifiedHttpRequest listener under the caller's tag. The background step stores any
 * ServiceException in a field instead of throwing it. The UI-thread step reads that field before
 * touching the response, then needs both HTTP 200 and a valid FyResponse to report success.
 */
package com.ellerex.voip.tasks.user;

import android.os.AsyncTask;

import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.logic.UserLogic;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.model.dto.GetPaypalPaymentUrlRequestDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;

import org.apache.http.HttpStatus;
import org.apache.http.conn.HttpHostConnectException;

/**
 * The Class GetPaypalPaymentUrlTask.
 */
public class GetPaypalPaymentUrlTask extends AsyncTask<GetPaypalPaymentUrlRequestDTO, Integer, BetterHttpResponse> {

	/** The listener. */
	private NotifiedHttpRequest mListener = null;

	/** The tag. */
	private int mTag = -1;

	/** The exception. */
	private ServiceException mException = null;

	/**
	 * Instantiates a new gets the paypal payment url task.
	 */
	@SuppressWarnings("unused")
	private GetPaypalPaymentUrlTask() 
	{ 
	}

	/**
	 * Instantiates a new gets the paypal payment url task.
	 *
	 * @param listener the listener
	 * @param tag the tag
	 */
	public GetPaypalPaymentUrlTask(NotifiedHttpRequest listener, int tag) {
		// Null is accepted; the request then runs with no callback.
		mListener = listener;
		// Passed unchanged to whichever callback fires, letting the caller match replies to
		// requests.
		mTag = tag;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	public final BetterHttpResponse doInBackground(GetPaypalPaymentUrlRequestDTO... params) {
		// Reads only the first request; execute must be called with at least one.
		GetPaypalPaymentUrlRequestDTO request = params[0];
		BetterHttpResponse response = null;
		try {
			// Runs on the worker thread, keeping the blocking network call off the UI thread.
			response = execOnBackground(request);
		} catch (ServiceException ex) {
			// A non-null exception here is what makes onPostExecute skip the result entirely.
			mException = ex;		
			if (!isCancelled()) {
				response = null;
			}
		}
		return response;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(BetterHttpResponse result) {
		super.onPostExecute(result);
		if (mListener != null) {
			if (mException != null) {
				// The cause, not the ServiceException itself, decides whether the host was
				// unreachable or something else failed.
				if (mException.getCause() instanceof HttpHostConnectException) 
					mListener.notifyNoConnection(mTag);
				else
					mListener.notifyErrorConnecting(mException, mTag);
			} else {
				// Example: 200 plus a valid FyResponse gives notifySuccess, and 200 plus an
				// invalid one gives notifyError.
				if (result.getStatusCode() == HttpStatus.SC_OK) { // verify webservice response object
					FyResponse data = (FyResponse) result.getDataObject();

					if (data.isValid()) 
						mListener.notifySuccess(result, mTag);
					else 
						mListener.notifyError(result, mTag);
				} else {
					// Non-200 statuses are reported with the response itself.
					mListener.notifyError(result, mTag);
				}
			}
		}		
	}

	/**
	 * Not final, so a subclass can swap the getPaypalPaymentUrl call while keeping the callback
	 * logic.
	 */
	public BetterHttpResponse execOnBackground(GetPaypalPaymentUrlRequestDTO request) throws ServiceException{
		return UserLogic.getInstance().getPaypalPaymentUrl(request);
	}
}
