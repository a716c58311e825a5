/*
 * Sends a logout request through the UserLogic singleton on a worker thread and tells a
 * NotifiedHttpRequest listener how it went, using the caller's tag. doInBackground stores any
 * ServiceException instead of throwing it. onPostExecute checks the stored exception first, then
 * the HTTP status and FyResponse validity, so exactly one callback fires.
 */
package com.ellerex.voip.tasks.user;

import android.os.AsyncTask;

import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.logic.UserLogic;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.model.dto.LogoutRequestDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;

import org.apache.http.HttpStatus;
import org.apache.http.conn.HttpHostConnectException;

/**
 * The Class LogoutTask.
 */
public class LogoutTask extends AsyncTask<LogoutRequestDTO, Integer, BetterHttpResponse> {

	/** The listener. */
	private NotifiedHttpRequest mListener = null;

	/** The tag. */
	private int mTag = -1;

	/** The exception. */
	private ServiceException mException = null;

	/**
	 * Instantiates a new logout task.
	 */
	@SuppressWarnings("unused")
	private LogoutTask() 
	{ 
	}

	/**
	 * Instantiates a new logout task.
	 *
	 * @param listener the listener
	 * @param tag the tag
	 */
	public LogoutTask(NotifiedHttpRequest listener, int tag) {
		// Null is allowed; the logout still runs but nothing is notified.
		mListener = listener;
		// Handed back with every callback so replies can be matched to requests.
		mTag = tag;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	public final BetterHttpResponse doInBackground(LogoutRequestDTO... params) {
		// Any request after the first is ignored.
		LogoutRequestDTO request = params[0];
		BetterHttpResponse response = null;
		try {
			response = execOnBackground(request);
		} catch (ServiceException ex) {
			// Stored for onPostExecute, which then takes the failure branch and never reads the
			// null result.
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
				// An unreachable host yields notifyNoConnection; other failures yield
				// notifyErrorConnecting.
				if (mException.getCause() instanceof HttpHostConnectException) 
					mListener.notifyNoConnection(mTag);
				else
					mListener.notifyErrorConnecting(mException, mTag);
			} else {
				// A 200 is checked before the body is cast, and an invalid FyResponse still counts
				// as an error.
				if (result.getStatusCode() == HttpStatus.SC_OK) { // verify webservice response object
					FyResponse data = (FyResponse) result.getDataObject();

					if (data.isValid()) 
						mListener.notifySuccess(result, mTag);
					else 
						mListener.notifyError(result, mTag);
				} else {
					// Any other status is an error, passed on with the response.
					mListener.notifyError(result, mTag);
				}
			}
		}		
	}

	/**
	 * Public and overridable, so a subclass can change the logout call without touching the
	 * callback logic.
	 */
	public BetterHttpResponse execOnBackground(LogoutRequestDTO request) throws ServiceException{
		return UserLogic.getInstance().logout(request);
	}
}
