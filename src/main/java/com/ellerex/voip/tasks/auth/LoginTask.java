/*
 * Sends a login request through AuthLogic on a background thread and delivers one of four listener
 * callbacks on the UI thread. A ServiceException caught in doInBackground is kept in mException
 * and decides the callback in onPostExecute; otherwise the HTTP status and the FyResponse payload
 * do. The tag given to the constructor is returned unchanged with each callback.
 */
package com.ellerex.voip.tasks.auth;

import android.os.AsyncTask;

import com.ellerex.voip.logic.AuthLogic;
import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.model.dto.LoginRequestDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;

import org.apache.http.HttpStatus;
import org.apache.http.conn.HttpHostConnectException;

public class LoginTask extends AsyncTask<LoginRequestDTO, Integer, BetterHttpResponse> {

	private NotifiedHttpRequest mListener = null;	
	private int mTag = -1;
	
	/**
	 * Written on the background thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground returns.
	 */
	private ServiceException mException = null;
	
	private LoginTask() {
		
		super();
		
	}
	
	public LoginTask(NotifiedHttpRequest listener, int tag) {

		super();
		
		mListener = listener;
		mTag = tag;
		
	}
	
	@Override
	public final BetterHttpResponse doInBackground(LoginRequestDTO... params) {

		// Extra arguments are ignored; an empty call fails with ArrayIndexOutOfBoundsException.
		LoginRequestDTO request = params[0];
		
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

        		// Only reached without an exception, so execOnBackground must have returned a
        		// non-null response whose data object is a FyResponse when the status is 200, or
        		// the cast throws ClassCastException.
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
	
	public BetterHttpResponse execOnBackground(LoginRequestDTO request) throws ServiceException {
		
		return AuthLogic.getInstance().login(request);
		
	}

}
