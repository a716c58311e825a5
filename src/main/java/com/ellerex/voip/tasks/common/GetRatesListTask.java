/*
 * Loads the rates list through CommonLogic in the background and reports to a listener on the UI
 * thread. Any ServiceException is caught in doInBackground and stored for onPostExecute, which
 * picks notifyNoConnection or notifyErrorConnecting for it; without one, the HTTP status and the
 * FyResponse payload pick notifySuccess or notifyError. The constructor's tag rides along with
 * every callback.
 */
package com.ellerex.voip.tasks.common;

import android.os.AsyncTask;

import com.ellerex.voip.logic.CommonLogic;
import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.model.dto.GetRatesListRequestDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;

import org.apache.http.HttpStatus;
import org.apache.http.conn.HttpHostConnectException;

public class GetRatesListTask extends AsyncTask<GetRatesListRequestDTO, Integer, BetterHttpResponse> {

	private NotifiedHttpRequest mListener = null;	
	private int mTag = -1;
	
	private ServiceException mException = null;
	
	private GetRatesListTask() {
		
		super();
		
	}
	
	public GetRatesListTask(NotifiedHttpRequest listener, int tag) {

		super();
		
		mListener = listener;
		mTag = tag;
		
	}
	
	@Override
	public final BetterHttpResponse doInBackground(GetRatesListRequestDTO... params) {

		// Only params[0] is read, so execute must be given at least one request.
		GetRatesListRequestDTO request = params[0];
		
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
        
        // A null listener suppresses every callback.
        if (mListener != null) {

        	if (mException != null) {

        		if (mException.getCause() instanceof HttpHostConnectException) {

        			mListener.notifyNoConnection(mTag);

        		} else {

        			mListener.notifyErrorConnecting(mException, mTag);

        		}

        	} else {

        		// Without an exception, result is whatever execOnBackground returned, which must
        		// be non-null and carry a FyResponse data object when the status is 200.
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
	
	public BetterHttpResponse execOnBackground(GetRatesListRequestDTO request) throws ServiceException {
		
		return CommonLogic.getInstance().getRatesList(request);
		
	}

}
