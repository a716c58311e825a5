/*
 * Posts user feedback through the UserLogic singleton on a worker thread and reports the outcome
 * to a NotifiedHttpRequest listener with the caller's tag. Any ServiceException is captured in a
 * field during the background step. The UI-thread step branches on that field first, then on the
 * HTTP status and the FyResponse validity flag.
 */
package com.ellerex.voip.tasks.user;

import android.os.AsyncTask;

import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.logic.UserLogic;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.model.dto.PostFeedbackRequestDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;

import org.apache.http.HttpStatus;
import org.apache.http.conn.HttpHostConnectException;

/**
 * The Class PostFeedbackTask.
 */
public class PostFeedbackTask extends AsyncTask<PostFeedbackRequestDTO, Integer, BetterHttpResponse> {

	/** The listener. */
	private NotifiedHttpRequest mListener = null;

	/** The tag. */
	private int mTag = -1;

	/** The exception. */
	private ServiceException mException = null;

	/**
	 * Instantiates a new post feedback task.
	 */
	@SuppressWarnings("unused")
	private PostFeedbackTask() 
	{ 
	}

	/**
	 * Instantiates a new post feedback task.
	 *
	 * @param listener the listener
	 * @param tag the tag
	 */
	public PostFeedbackTask(NotifiedHttpRequest listener, int tag) {
		// With a null listener the post still happens but no callback fires.
		mListener = listener;
		// Echoed in every callback so the listener knows which task finished.
		mTag = tag;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	public final BetterHttpResponse doInBackground(PostFeedbackRequestDTO... params) {
		// Only one request is sent; execute must get at least one.
		PostFeedbackRequestDTO request = params[0];
		BetterHttpResponse response = null;
		try {
			response = execOnBackground(request);
		} catch (ServiceException ex) {
			// The stored exception is what later routes to a connection callback instead of
			// reading the result.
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
				// A host-connect cause means the server could not be reached; anything else is
				// passed on as the exception.
				if (mException.getCause() instanceof HttpHostConnectException) 
					mListener.notifyNoConnection(mTag);
				else
					mListener.notifyErrorConnecting(mException, mTag);
			} else {
				// Example: 200 with a valid FyResponse gives notifySuccess; 200 with an invalid
				// one, or any other status, gives notifyError.
				if (result.getStatusCode() == HttpStatus.SC_OK) { // verify webservice response object
					FyResponse data = (FyResponse) result.getDataObject();

					if (data.isValid()) 
						mListener.notifySuccess(result, mTag);
					else 
						mListener.notifyError(result, mTag);
				} else {
					// The response is passed on so the listener can read the failing status.
					mListener.notifyError(result, mTag);
				}
			}
		}		
	}

	/**
	 * The single binding to postFeedback; its ServiceException becomes the stored failure.
	 */
	public BetterHttpResponse execOnBackground(PostFeedbackRequestDTO request) throws ServiceException{
		return UserLogic.getInstance().postFeedback(request);
	}
}
