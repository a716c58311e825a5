/*
 * Saves updated user info through the UserLogic singleton on a worker thread and reports the
 * outcome to a NotifiedHttpRequest listener with the caller's tag. A ServiceException from the
 * background step is stored, not thrown. onPostExecute checks it first, then uses the HTTP status
 * and the FyResponse validity flag so exactly one callback runs.
 */
package com.ellerex.voip.tasks.user;

import android.os.AsyncTask;

import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.logic.UserLogic;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.model.dto.PutUserInfoRequestDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;

import org.apache.http.HttpStatus;
import org.apache.http.conn.HttpHostConnectException;

/**
 * The Class PutUserInfoTask.
 */
public class PutUserInfoTask extends AsyncTask<PutUserInfoRequestDTO, Integer, BetterHttpResponse> {

	/** The listener. */
	private NotifiedHttpRequest mListener = null;

	/** The tag. */
	private int mTag = -1;

	/** The exception. */
	private ServiceException mException = null;

	/**
	 * Instantiates a new put user info task.
	 */
	@SuppressWarnings("unused")
	private PutUserInfoTask() 
	{ 
	}

	/**
	 * Instantiates a new put user info task.
	 *
	 * @param listener the listener
	 * @param tag the tag
	 */
	public PutUserInfoTask(NotifiedHttpRequest listener, int tag) {
		// May be null, in which case the update runs unreported.
		mListener = listener;
		// Passed back with the callback so the caller can tell this update from other tasks.
		mTag = tag;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	public final BetterHttpResponse doInBackground(PutUserInfoRequestDTO... params) {
		// Only the first request is sent; execute needs at least one.
		PutUserInfoRequestDTO request = params[0];
		BetterHttpResponse response = null;
		try {
			response = execOnBackground(request);
		} catch (ServiceException ex) {
			// Setting this makes onPostExecute take the failure branch before touching the null
			// result.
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
				// An unreachable host is reported as no connection; any other cause goes to
				// notifyErrorConnecting.
				if (mException.getCause() instanceof HttpHostConnectException) 
					mListener.notifyNoConnection(mTag);
				else
					mListener.notifyErrorConnecting(mException, mTag);
			} else {
				// Example: status 200 with an invalid FyResponse still gives notifyError, not
				// notifySuccess.
				if (result.getStatusCode() == HttpStatus.SC_OK) { // verify webservice response object
					FyResponse data = (FyResponse) result.getDataObject();

					if (data.isValid()) 
						mListener.notifySuccess(result, mTag);
					else 
						mListener.notifyError(result, mTag);
				} else {
					// Any non-200 status is passed on with the full response.
					mListener.notifyError(result, mTag);
				}
			}
		}		
	}

	/**
	 * Public and not final, so a subclass can replace the putUserInfo call.
	 */
	public BetterHttpResponse execOnBackground(PutUserInfoRequestDTO request) throws ServiceException{
		return UserLogic.getInstance().putUserInfo(request);
	}
}
