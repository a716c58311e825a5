/*
 * Requests destination details from CommonLogic off the UI thread and hands the result to a
 * NotifiedHttpRequest listener, along with the tag given at construction. doInBackground only
 * records a ServiceException; onPostExecute, which AsyncTask runs on the UI thread once the
 * background work returns and the task was not cancelled, turns that exception or the response
 * into at most one callback.
 */
package com.ellerex.voip.tasks.common;

import android.os.AsyncTask;

import com.ellerex.voip.logic.CommonLogic;
import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.model.dto.GetDestinationDetailRequestDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;

import org.apache.http.HttpStatus;
import org.apache.http.conn.HttpHostConnectException;

public class GetDestinationDetailTask extends AsyncTask<GetDestinationDetailRequestDTO, Integer, BetterHttpResponse> {

	private NotifiedHttpRequest mListener = null;	
	private int mTag = -1;
	
	/**
	 * Non-null only when execOnBackground threw; it then takes priority over the result in
	 * onPostExecute.
	 */
	private ServiceException mException = null;
	
	private GetDestinationDetailTask() {
		
		super();
		
	}
	
	public GetDestinationDetailTask(NotifiedHttpRequest listener, int tag) {

		super();
		
		mListener = listener;
		mTag = tag;
		
	}
	
	@Override
	public final BetterHttpResponse doInBackground(GetDestinationDetailRequestDTO... params) {

		GetDestinationDetailRequestDTO request = params[0];
		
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

        	if (mException != null) {

        		if (mException.getCause() instanceof HttpHostConnectException) {

        			mListener.notifyNoConnection(mTag);

        		} else {

        			mListener.notifyErrorConnecting(mException, mTag);

        		}

        	} else {

        		// Non-200 statuses fail without looking at the payload; with 200,
        		// FyResponse.isValid() decides between success and error.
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
	
	/**
	 * Public and not final, so it can be called directly or overridden while doInBackground's
	 * wrapping stays fixed.
	 */
	public BetterHttpResponse execOnBackground(GetDestinationDetailRequestDTO request) throws ServiceException {
		
		return CommonLogic.getInstance().getDestinationDetail(request);
		
	}

}
