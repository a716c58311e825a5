/*
 * Loads user info through the UserLogic singleton on a worker thread and reports the outcome to a
 * NotifiedHttpRequest listener with the caller's tag. Failures from the logic layer are held in a
 * field during the background step. onPostExecute checks that field first, and otherwise requires
 * HTTP 200 plus a valid FyResponse before calling notifySuccess.
 */
package com.ellerex.voip.tasks.user;

import android.os.AsyncTask;

import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.logic.UserLogic;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.model.dto.GetUserInfoRequestDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;

import org.apache.http.HttpStatus;
import org.apache.http.conn.HttpHostConnectException;

/**
 * The Class GetUserInfoTask.
 */
public class GetUserInfoTask extends AsyncTask<GetUserInfoRequestDTO, Integer, BetterHttpResponse> {

	/** The listener. */
	private NotifiedHttpRequest mListener = null;

	/** The tag. */
	private int mTag = -1;

	/** The exception. */
	private ServiceException mException = null;

	/**
	 * Instantiates a new gets the user info task.
	 */
	@SuppressWarnings("unused")
	private GetUserInfoTask() 
	{ 
	}

	/**
	 * Instantiates a new gets the user info task.
	 *
	 * @param listener the listener
	 * @param tag the tag
	 */
	public GetUserInfoTask(NotifiedHttpRequest listener, int tag) {
		// A null listener makes the task run silently.
		mListener = listener;
		// Returned in each callback so one listener can serve several tasks.
		mTag = tag;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	public final BetterHttpResponse doInBackground(GetUserInfoRequestDTO... params) {
		// Only the first argument counts; calling execute with none fails here.
		GetUserInfoRequestDTO request = params[0];
		BetterHttpResponse response = null;
		try {
			response = execOnBackground(request);
		} catch (ServiceException ex) {
			// Held for the UI thread; its presence means the result is null and must not be read.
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
				// An HttpHostConnectException cause is reported as no connection; any other cause
				// is reported with the exception.
				if (mException.getCause() instanceof HttpHostConnectException) 
					mListener.notifyNoConnection(mTag);
				else
					mListener.notifyErrorConnecting(mException, mTag);
			} else {
				// Both the status and the body decide success: a 200 whose FyResponse is invalid
				// still ends in notifyError.
				if (result.getStatusCode() == HttpStatus.SC_OK) { // verify webservice response object
					FyResponse data = (FyResponse) result.getDataObject();

					if (data.isValid()) 
						mListener.notifySuccess(result, mTag);
					else 
						mListener.notifyError(result, mTag);
				} else {
					// Non-200 responses are passed on whole.
					mListener.notifyError(result, mTag);
				}
			}
		}		
	}

	/**
	 * The only line tied to getUserInfo; doInBackground catches its ServiceException.
	 */
	public BetterHttpResponse execOnBackground(GetUserInfoRequestDTO request) throws ServiceException{
		return UserLogic.getInstance().getUserInfo(request);
	}
}
