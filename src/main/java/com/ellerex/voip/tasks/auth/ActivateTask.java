/*
 * Runs an account activation request off the UI thread through the AuthLogic singleton and reports
 * the outcome to a listener on the UI thread. doInBackground stores any ServiceException in a
 * field that onPostExecute reads afterwards, and the constructor's tag is passed back with every
 * callback so one listener can tell requests apart.
 */
package com.ellerex.voip.tasks.auth;

import android.os.AsyncTask;

import com.ellerex.voip.logic.AuthLogic;
import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.model.dto.ActivateRequestDTO;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;

import org.apache.http.HttpStatus;
import org.apache.http.conn.HttpHostConnectException;

public class ActivateTask extends AsyncTask<ActivateRequestDTO, Integer, BetterHttpResponse> {

	private NotifiedHttpRequest mListener = null;	
	private int mTag = -1;
	
	private ServiceException mException = null;
	
	/**
	 * Private, so outside code must supply a listener and tag.
	 */
	private ActivateTask() {
		
		super();
		
	}
	
	public ActivateTask(NotifiedHttpRequest listener, int tag) {

		super();
		
		mListener = listener;
		mTag = tag;
		
	}
	
	@Override
	public final BetterHttpResponse doInBackground(ActivateRequestDTO... params) {

		// Only the first request is used; executing with no arguments throws
		// ArrayIndexOutOfBoundsException.
		ActivateRequestDTO request = params[0];
		
		BetterHttpResponse response = null;
		
		try {
			
			response = execOnBackground(request);
			
		} catch (ServiceException ex) {
			
			mException = ex;
			
			if (!isCancelled()) {
			
				response = null;
				
			}
			
		}
		
		return response;
		
	}
	
	@Override
    protected void onPostExecute(BetterHttpResponse result) {
        super.onPostExecute(result);
        
        if (mListener != null) {

        	// The exception is checked before the result because the result is null whenever the
        	// call threw; a HttpHostConnectException cause gives notifyNoConnection, any other
        	// cause gives notifyErrorConnecting.
        	if (mException != null) {

        		if (mException.getCause() instanceof HttpHostConnectException) {

        			mListener.notifyNoConnection(mTag);

        		} else {

        			mListener.notifyErrorConnecting(mException, mTag);

        		}

        	} else {

        		// A 200 still fails when the FyResponse payload is invalid, while a 404, for
        		// example, goes straight to notifyError without reading the payload.
        		if (result.getStatusCode() == HttpStatus.SC_OK) {

            		FyResponse data = (FyResponse)result.getDataObject();

            		if (data.isValid()) {

            			mListener.notifySuccess(result, mTag);

                	} else {

                		mListener.notifyError(result, mTag);

                	}

            	} else {

            		mListener.notifyError(result, mTag);

            	}

        	}

        }
        
    }
	
	public BetterHttpResponse execOnBackground(ActivateRequestDTO request) throws ServiceException {
		
		return AuthLogic.getInstance().activate(request);
		
	}

}
