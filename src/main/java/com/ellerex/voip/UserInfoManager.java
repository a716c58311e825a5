/*
 * Fetches the logged user's account info, caches it in memory and preferences, and keeps a local
 * destination rates table up to date. doGetUserInfo queues listeners and starts one
 * GetUserInfoTask for the whole queue. A successful reply is saved, may start a GetRatesListTask,
 * and then answers every queued listener. The UpdateRateList background task writes the rates and
 * moves the stored last-update time forward only when every row was written. initialize must run
 * first, because the callbacks and the rate writer use mContext.
 */
package com.ellerex.voip;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.ellerex.voip.model.dto.GetRatesListRequestDTO;
import com.ellerex.voip.model.dto.GetRatesListResponseDTO;
import com.ellerex.voip.model.dto.GetUserInfoRequestDTO;
import com.ellerex.voip.model.dto.GetUserInfoResponseDTO;
import com.ellerex.voip.model.dto.RateDTO;
import com.ellerex.voip.model.dto.UserInfoDTO;
import com.ellerex.voip.providers.CursorHelper;
import com.ellerex.voip.providers.DestinationProvider;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;
import com.ellerex.voip.tasks.common.GetRatesListTask;
import com.ellerex.voip.tasks.user.GetUserInfoTask;
import com.ellerex.voip.utils.UserPreferencesUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserInfoManager implements NotifiedHttpRequest{
	//----------------------------------------------------------------------------------------------
	//	HOLDER
	//----------------------------------------------------------------------------------------------
	
	private static class UserInfoManagerHolder {
        public static final UserInfoManager instance = new UserInfoManager();
    }
	
	//----------------------------------------------------------------------------------------------
	//	CONSTANTS
	//----------------------------------------------------------------------------------------------
	
	private static final String THIS_CLASS = "UserInfoManager";

	//----------------------------------------------------------------------------------------------
	//	INNER CLASSES
	//----------------------------------------------------------------------------------------------
	
	public interface UserInfoRequest{
		
		/**
		 * Called after a successful fetch, with the newly cached info.
		 */
		public void onReceived(UserInfoDTO userInfo);
		
		/**
		 * Called on failure with the previously cached info, which may be null.
		 */
		public void onError(UserInfoDTO userInfo);
	}
	
	//----------------------------------------------------------------------------------------------
	//	DATA
	//----------------------------------------------------------------------------------------------
	
	private Context mContext;
	
	/**
	 * Loaded from preferences in initialize, replaced on each successful fetch, and cleared by
	 * onLogout.
	 */
	private UserInfoDTO mUserInfo;
	
	/**
	 * Milliseconds from parsing ratesListLastUpdate as yyyyMMddHHmmss in the default time zone. 0
	 * means rates were never stored, so any parsable server date after the epoch starts a
	 * download.
	 */
	private long mLastRateListUpdated = 0L;
	
	/**
	 * Stops a second rates download while one is in progress or still being written; it is cleared
	 * in onPostExecute or on any rates failure.
	 */
	private boolean mUpdatingRatesList = false;
	
	/**
	 * Guarded by its own lock; an empty list means no user info request is in flight.
	 */
	private List<UserInfoRequest> mRequesters = new ArrayList<UserInfoRequest>();
	
	//----------------------------------------------------------------------------------------------
	//	CONSTRUCTION
	//----------------------------------------------------------------------------------------------
	
	private UserInfoManager(){
	}
	
	public static UserInfoManager getInstance(){
		return UserInfoManagerHolder.instance;
	}
	
	public void initialize(Context ctx){
		mContext = ctx;
		mUserInfo = UserPreferencesUtils.retrieveUserInfoFromPreferences(mContext);
		mLastRateListUpdated = UserPreferencesUtils.retrieveLastRateUpdateToPreferences(mContext, 0L);
	}
	
	public void onLogout(Context ctx){
		mUserInfo = null;
		// Rates and the last rate update time are kept across logout.
		UserPreferencesUtils.removeUserInfoFromPreferences(mContext);
	}
	
	public UserInfoDTO getUserInfo(){
		return mUserInfo;
	}

	//----------------------------------------------------------------------------------------------
	//	INTERFACE
	//----------------------------------------------------------------------------------------------
	
	public void doGetUserInfo(UserInfoRequest listener){
		// Does nothing when no one is logged in, and the listener is never called back.
		if(SessionManager.getInstance().isLoggedIn()){
			Log.d(THIS_CLASS, "Do get user info "+listener.getClass().toString());
			boolean startRequesting = false;
			synchronized (mRequesters) {
				// Only the first queued listener starts a request; for example, three calls before
				// the reply give one task and three callbacks.
				if(mRequesters.isEmpty()){
					startRequesting = true;
				}
				mRequesters.add(listener);
			}
			Log.d(THIS_CLASS, "Start Requesting: "+startRequesting+" - User info: "+SessionManager.getInstance().isLoggedIn());
			if(startRequesting ){
				GetUserInfoRequestDTO req = new GetUserInfoRequestDTO();
				req.setIdAcc(SessionManager.getInstance().getLoggedUser().getIdAccount());
				req.setIdUser(SessionManager.getInstance().getLoggedUser().getIdUser());
				// USER_INFO_TAG marks user info results and RATES_LIST_TAG rate list results in the callbacks below.
				new GetUserInfoTask(this, Constants.USER_INFO_TAG).execute(req);
			}
		}
	}
	
	private void onUserInfoFinished(boolean correct){
		Log.d(THIS_CLASS, "On user info finished: "+correct);
		// The queue is copied and cleared under the lock and the callbacks run outside it, so a
		// listener that calls doGetUserInfo again finds the queue empty and starts a new request.
		List<UserInfoRequest> toInform = new ArrayList<UserInfoRequest>();
		synchronized (mRequesters) {
			toInform.addAll(mRequesters);
			mRequesters.clear();
		}
		for(UserInfoRequest request : toInform){
			Log.d(THIS_CLASS, "Informing Requester "+request.getClass().toString());
			if(correct){
				request.onReceived(mUserInfo);
			} else{
				request.onError(mUserInfo);
			}
		}
	}
	
	/**
	 * Runs on a background thread and upserts each rate keyed by destination code; its result
	 * counts the rows written.
	 */
	class UpdateRateList extends AsyncTask<List<RateDTO>, Integer, Integer>{

		@Override
		protected Integer doInBackground(List<RateDTO>... params) {
			List<RateDTO> list = params[0];
			int totalUpdated = 0;
			if(list != null){
				for(RateDTO rate : list){
					ContentValues values = CursorHelper.toContentValues(rate);
					// Tries an update first and inserts only when no row matched. For example, 200
					// rates with 150 matches and 50 successful inserts give 200.
					if(mContext.getContentResolver().update(DestinationProvider.CONTENT_URI, values, "destination_code=?", new String[] {rate.getDestinationCode()}) == 0){
						Uri uri = mContext.getContentResolver().insert(DestinationProvider.CONTENT_URI, values);
						// An insert counts only when the returned URI carries an id of 0 or more.
						if(ContentUris.parseId(uri) > -1L){
							totalUpdated++;
						}
					} else{
						totalUpdated++;
					}
				}
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
				try {
					// The timestamp moves forward only when every rate was stored; a partial write
					// leaves it older, so the next user info fetch downloads again.
					if(totalUpdated == list.size() && mUserInfo != null){
						long lastUpdate = format.parse(mUserInfo.getRatesListLastUpdate()).getTime();
						mLastRateListUpdated = lastUpdate;
						UserPreferencesUtils.saveLastRateUpdateToPreferences(mContext, mLastRateListUpdated);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			return totalUpdated;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the main thread after all writes, so a new download cannot overlap this one.
			mUpdatingRatesList = false;
			super.onPostExecute(result);
		}
	}

	//----------------------------------------------------------------------------------------------
	//	HTTP REQUEST
	//----------------------------------------------------------------------------------------------
	
	@Override
	public void notifySuccess(BetterHttpResponse response, int requestCode) {
		if(requestCode == Constants.USER_INFO_TAG){
			GetUserInfoResponseDTO data = (GetUserInfoResponseDTO) response.getDataObject();
			// A reply without data goes down the error path, and every queued listener gets
			// onError.
			if(data.getData() != null){
				mUserInfo = data.getData();

				UserPreferencesUtils.saveUserInfoToPreferences(mContext, mUserInfo);
				
				String lastLng = UserPreferencesUtils.retrieveLastLanguageFromPreferences(mContext);
				String currentLng = mContext.getResources().getConfiguration().locale.getLanguage();
				boolean localeChanged = false;
				// A first run or a language change forces a rates reload, even if the date is
				// unchanged or a download is in progress.
				if(!currentLng.equals(lastLng)){
					UserPreferencesUtils.saveLastLanguageToPreferences(mContext, currentLng);
					localeChanged = true;
				}
				
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
				try {
					// An unparsable date skips the rates check, but listeners are still told the
					// fetch succeeded.
					long lastUpdate = format.parse(mUserInfo.getRatesListLastUpdate()).getTime();
					if(localeChanged || (!mUpdatingRatesList && lastUpdate > mLastRateListUpdated)){
						mUpdatingRatesList = true;
						GetRatesListRequestDTO req = new GetRatesListRequestDTO();
						GetRatesListTask task = new GetRatesListTask(this, Constants.RATES_LIST_TAG);
						task.execute(req);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// Listeners are answered right away and do not wait for the rates download.
				onUserInfoFinished(true);
			} else{
				// Error
				notifyError(response, requestCode);
			}
		} else if(requestCode == Constants.RATES_LIST_TAG){
			GetRatesListResponseDTO resDto = (GetRatesListResponseDTO) response.getDataObject();
			// Writing is moved off the main thread.
			new UpdateRateList().execute(resDto.getData());
		}
	}

	@Override
	public void notifyError(BetterHttpResponse response, int requestCode) {
		if(requestCode == Constants.USER_INFO_TAG){
			onUserInfoFinished(false);
		} else if(requestCode == Constants.RATES_LIST_TAG){
			// Rates failures only reset the flag; no listener is involved.
			mUpdatingRatesList = false;
		}
	}

	@Override
	public void notifyNoConnection(int tag) {
		if(tag == Constants.USER_INFO_TAG){
			onUserInfoFinished(false);
		} else if(tag == Constants.RATES_LIST_TAG){
			mUpdatingRatesList = false;
		}
	}

	@Override
	public void notifyErrorConnecting(Exception e, int tag) {
		if(tag == Constants.USER_INFO_TAG){
			onUserInfoFinished(false);
		} else if(tag == Constants.RATES_LIST_TAG){
			mUpdatingRatesList = false;
		}
	}
}
