/*
 * Submits a webcall request through the UserLogic singleton on a worker thread and reports the
 * result to a NotifiedHttpRequest listener with the caller's tag. doInBackground catches
 * ServiceException into a field. onPostExecute handles that field before the result, then requires
 * HTTP 200 and a valid FyResponse for notifySuccess.
 */
package com.ellerex.voip.tasks.user;

import android.os.AsyncTask;

import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.logic.UserLogic;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.model.dto.PostWebcallRequestDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;

import org.apache.http.HttpStatus;
import org.apache.http.conn.HttpHostConnectException;

/**
 * The Class PostWebcallTask.
 */
public class PostWebcallTask extends AsyncTask<PostWebcallRequestDTO, Integer, BetterHttpResponse> {

	/** The listener. */
	private NotifiedHttpRequest mListener = null;

	/** The tag. */
	private int mTag = -1;

	/** The exception. */
	private ServiceException mException = null;

	/**
	 * Instantiates a new post webcall task.
	 */
	@SuppressWarnings("unused")
	private PostWebcallTask() 
	{ 
	}

	/**
	 * Instantiates a new post webcall task.
	 *
	 * @param listener the listener
	 * @param tag the tag
	 */
	public PostWebcallTask(NotifiedHttpRequest listener, int tag) {
		// A null listener suppresses all callbacks but not the request.
		mListener = listener;
		// Returned untouched in each callback so one listener can run several tasks.
		mTag = tag;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	public final BetterHttpResponse doInBackground(PostWebcallRequestDTO... params) {
		// Uses the first request only; an empty argument list fails here.
		PostWebcallRequestDTO request = params[0];
		BetterHttpResponse response = null;
		try {
			response = execOnBackground(request);
		} catch (ServiceException ex) {
			// Kept for the UI thread; when set, the null result is never read there.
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
				// Connection refusal by the host becomes notifyNoConnection; other failures carry
				// the exception to notifyErrorConnecting.
				if (mException.getCause() instanceof HttpHostConnectException) 
					mListener.notifyNoConnection(mTag);
				else
					mListener.notifyErrorConnecting(mException, mTag);
			} else {
				// A 200 status is needed before the body is cast to FyResponse, and the body must
				// also be valid.
				if (result.getStatusCode() == HttpStatus.SC_OK) { // verify webservice response object
					FyResponse data = (FyResponse) result.getDataObject();

					if (data.isValid()) 
						mListener.notifySuccess(result, mTag);
					else 
						mListener.notifyError(result, mTag);
				} else {
					// Non-200 responses are handed over as errors.
					mListener.notifyError(result, mTag);
				}
			}
		}		
	}

	/**
	 * Overridable seam binding this task to postWebcall; its ServiceException is caught by
	 * doInBackground.
	 */
	public BetterHttpResponse execOnBackground(PostWebcallRequestDTO request) throws ServiceException{
		return UserLogic.getInstance().postWebcall(request);
	}
}
