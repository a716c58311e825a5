/*
 * Fetches configuration through the CommonLogic singleton on a background thread, then notifies a
 * listener on the UI thread. The path is execOnBackground inside doInBackground, any
 * ServiceException parked in mException, then onPostExecute choosing among four callbacks from the
 * exception cause, the HTTP status and FyResponse.isValid().
 */
package com.ellerex.voip.tasks.common;

import android.os.AsyncTask;

import com.ellerex.voip.logic.CommonLogic;
import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.model.dto.GetConfigRequestDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;

import org.apache.http.HttpStatus;
import org.apache.http.conn.HttpHostConnectException;

public class GetConfigTask extends AsyncTask<GetConfigRequestDTO, Integer, BetterHttpResponse> {

	private NotifiedHttpRequest mListener = null;	
	/**
	 * Echoed back in every callback; it stays -1 only if the private constructor is used.
	 */
	private int mTag = -1;
	
	private ServiceException mException = null;
	
	private GetConfigTask() {
		
		super();
		
	}
	
	public GetConfigTask(NotifiedHttpRequest listener, int tag) {

		super();
		
		mListener = listener;
		mTag = tag;
		
	}
	
	@Override
	public final BetterHttpResponse doInBackground(GetConfigRequestDTO... params) {

		GetConfigRequestDTO request = params[0];
		
		BetterHttpResponse response = null;
		
		try {
			
			// When this throws, the assignment never happens, so response is returned as null.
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

        	if (mException != null) {

        		// A HttpHostConnectException cause means the host could not be connected to and
        		// maps to notifyNoConnection; other service failures carry the exception to
        		// notifyErrorConnecting.
        		if (mException.getCause() instanceof HttpHostConnectException) {

        			mListener.notifyNoConnection(mTag);

        		} else {

        			mListener.notifyErrorConnecting(mException, mTag);

        		}

        	} else {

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
	
	public BetterHttpResponse execOnBackground(GetConfigRequestDTO request) throws ServiceException {
		
		return CommonLogic.getInstance().getConfig(request);
		
	}

}
