/*
 * Fetches the consumes list through the ConsumeLogic singleton on a worker thread and hands the
 * outcome to a NotifiedHttpRequest listener together with the caller's tag. A ServiceException
 * raised in the background is kept in a field. onPostExecute reads that field before the result,
 * then uses the HTTP status and the FyResponse validity flag to choose one callback.
 */
package com.ellerex.voip.tasks.consume;

import android.os.AsyncTask;

import com.ellerex.voip.logic.ConsumeLogic;
import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.model.dto.GetConsumesListRequestDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;

import org.apache.http.HttpStatus;
import org.apache.http.conn.HttpHostConnectException;

/**
 * The Class GetConsumesListTask.
 */
public class GetConsumesListTask extends AsyncTask<GetConsumesListRequestDTO, Integer, BetterHttpResponse> {
	
	/** The listener. */
	private NotifiedHttpRequest mListener = null;
	
	/** The tag. */
	private int mTag = -1;
	
	/** The exception. */
	private ServiceException mException = null;
	
	/**
	 * Instantiates a new gets the consumes list task.
	 */
	@SuppressWarnings("unused")
	private GetConsumesListTask() { }
	
	/**
	 * Instantiates a new gets the consumes list task.
	 *
	 * @param listener the listener
	 * @param tag the tag
	 */
	public GetConsumesListTask(NotifiedHttpRequest listener, int tag) {
		// May be null, in which case onPostExecute reports nothing.
		mListener = listener;
		// Echoed back in every callback so one listener can tell several tasks apart.
		mTag = tag;
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	public final BetterHttpResponse doInBackground(GetConsumesListRequestDTO... params) {
		// Extra request arguments are ignored; an empty argument array fails here.
		GetConsumesListRequestDTO request = params[0];
		BetterHttpResponse response = null;
		try {
			response = execOnBackground(request);
		} catch (ServiceException ex) {
			// The exception is kept rather than thrown so it reaches the UI-thread callback
			// instead of ending the task.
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
				// Connection-refused failures become notifyNoConnection; every other service
				// failure passes the exception on.
				if (mException.getCause() instanceof HttpHostConnectException) 
					mListener.notifyNoConnection(mTag);
	        	else
	        		mListener.notifyErrorConnecting(mException, mTag);
			} else {
				// Example: status 200 with an invalid FyResponse gives notifyError, and 200 with a
				// valid one gives notifySuccess.
				if (result.getStatusCode() == HttpStatus.SC_OK) { // verify webservice response object
					FyResponse data = (FyResponse) result.getDataObject();					
					if (data.isValid()) 
						mListener.notifySuccess(result, mTag);
					else 
						mListener.notifyError(result, mTag);
				} else {
					// Any non-200 status passes the full response on so the listener can inspect
					// it.
					mListener.notifyError(result, mTag);
				}
			}
		}		
	}
	
	/**
	 * Single place binding this task to getConsumesList; its ServiceException is caught by
	 * doInBackground.
	 */
	public BetterHttpResponse execOnBackground(GetConsumesListRequestDTO request) throws ServiceException{
		return ConsumeLogic.getInstance().getConsumesList(request);
	}
}
