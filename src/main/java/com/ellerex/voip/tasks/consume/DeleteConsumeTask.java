/*
 * Sends one consume-deletion request through the ConsumeLogic singleton on a worker thread and
 * reports the outcome to a NotifiedHttpRequest listener with the caller's tag. doInBackground
 * keeps any ServiceException in a field. onPostExecute checks that field first, then the HTTP
 * status and FyResponse validity, to pick exactly one callback.
 */
package com.ellerex.voip.tasks.consume;

import android.os.AsyncTask;

import com.ellerex.voip.logic.ConsumeLogic;
import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.model.dto.DeleteConsumeRequestDTO;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;

import org.apache.http.HttpStatus;
import org.apache.http.conn.HttpHostConnectException;

/**
 * The Class DeleteConsumeTask.
 */
public class DeleteConsumeTask extends AsyncTask<DeleteConsumeRequestDTO, Integer, BetterHttpResponse> {
	
	/** The listener. */
	private NotifiedHttpRequest mListener = null;
	
	/** The tag. */
	private int mTag = -1;
	
	/** The exception. */
	private ServiceException mException = null;
	
	/**
	 * Instantiates a new delete consume task.
	 */
	@SuppressWarnings("unused")
	private DeleteConsumeTask() { }
	
	/**
	 * Instantiates a new delete consume task.
	 *
	 * @param listener the listener
	 * @param tag the tag
	 */
	public DeleteConsumeTask(NotifiedHttpRequest listener, int tag) {
		// A null listener is allowed; the request still runs but no callback fires.
		mListener = listener;
		mTag = tag;
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	public final BetterHttpResponse doInBackground(DeleteConsumeRequestDTO... params) {
		// Only the first request is used, so execute needs at least one argument.
		DeleteConsumeRequestDTO request = params[0];
		BetterHttpResponse response = null;
		try {
			response = execOnBackground(request);
		} catch (ServiceException ex) {
			// Stored for onPostExecute on the UI thread, where a non-null value selects the
			// failure path.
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
			// Checked before the result, because the result is null after a failure.
			if (mException != null) {
				// A host-connect cause means the server was unreachable; any other failure goes to
				// notifyErrorConnecting with the exception.
				if (mException.getCause() instanceof HttpHostConnectException) 
					mListener.notifyNoConnection(mTag);
	        	else
	        		mListener.notifyErrorConnecting(mException, mTag);
			} else {
				// A 200 alone is not success: a 200 whose FyResponse is invalid still ends in
				// notifyError.
				if (result.getStatusCode() == HttpStatus.SC_OK) { // verify webservice response object
					FyResponse data = (FyResponse) result.getDataObject();					
					if (data.isValid()) 
						mListener.notifySuccess(result, mTag);
					else 
						mListener.notifyError(result, mTag);
				} else {
					mListener.notifyError(result, mTag);
				}
			}
		}		
	}
	
	/**
	 * Public and not final, unlike doInBackground, so a subclass can replace the deleteConsume
	 * call.
	 */
	public BetterHttpResponse execOnBackground(DeleteConsumeRequestDTO request) throws ServiceException{
		return ConsumeLogic.getInstance().deleteConsume(request);
	}
}
