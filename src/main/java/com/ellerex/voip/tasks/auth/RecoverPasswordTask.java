/*
 * Performs a password recovery call via AuthLogic in the background and maps its outcome to a
 * NotifiedHttpRequest callback on the UI thread, tagged with the constructor's tag. Failures
 * thrown as ServiceException are recorded in a field by doInBackground and turned into a
 * no-connection or connecting-error callback; completed calls are judged by status code and
 * payload validity.
 */
package com.ellerex.voip.tasks.auth;

import android.os.AsyncTask;

import com.ellerex.voip.logic.AuthLogic;
import com.ellerex.voip.logic.ServiceException;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.model.dto.RecoverPasswordRequestDTO;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;

import org.apache.http.HttpStatus;
import org.apache.http.conn.HttpHostConnectException;

public class RecoverPasswordTask extends
		AsyncTask<RecoverPasswordRequestDTO, Integer, BetterHttpResponse> {

	private NotifiedHttpRequest mListener = null;
	private int mTag = -1;

	private ServiceException mException = null;

	/**
	 * Private, so outside code must pass a listener and tag.
	 */
	private RecoverPasswordTask() {

		super();

	}

	public RecoverPasswordTask(NotifiedHttpRequest listener, int tag) {

		super();

		mListener = listener;
		mTag = tag;

	}

	@Override
	public final BetterHttpResponse doInBackground(
			RecoverPasswordRequestDTO... params) {

		RecoverPasswordRequestDTO request = params[0];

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

		// With no listener the outcome is dropped silently.
		if (mListener != null) {

			if (mException != null) {

				if (mException.getCause() instanceof HttpHostConnectException) {

					mListener.notifyNoConnection(mTag);

				} else {

					mListener.notifyErrorConnecting(mException, mTag);

				}

			} else {

				// Example: status 200 with an invalid payload gives notifyError, as does any
				// non-200 status; only 200 with a valid payload gives notifySuccess.
				if (result.getStatusCode() == HttpStatus.SC_OK) {

					FyResponse data = (FyResponse) result.getDataObject();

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

	public BetterHttpResponse execOnBackground(RecoverPasswordRequestDTO request)
			throws ServiceException {

		return AuthLogic.getInstance().recoverPassword(request);

	}

}
