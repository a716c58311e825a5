/*
 * Keeps one login session for the whole process. The last username, an encrypted password and the
 * logged user as JSON are kept in a private SharedPreferences file, so initialize can restore a
 * session without a network call. doLogin saves the credentials, drops any earlier session and
 * starts a LoginTask. Its notify callbacks either build SipData and a SIP profile and start the
 * session-active screen, or report the failure to the single listener. initialize must run first,
 * because every preference helper does nothing while mContext is null. mLoginIn blocks overlapping
 * logins and, with mManagingSession, holds back the forced logout in onSessionError.
 */
package com.ellerex.voip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileHelper;
import com.normetix.ui.CustomHome;
import com.normetix.utils.PreferencesWrapper;
import com.ellerex.voip.logic.EscapeHelper;
import com.ellerex.voip.model.dao.UserDAO;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.model.dto.LoginRequestDTO;
import com.ellerex.voip.model.dto.LoginResponseDTO;
import com.ellerex.voip.model.dto.UserDTO;
import com.ellerex.voip.model.dto.WebCallDTO;
import com.ellerex.voip.providers.ConsumeProvider;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;
import com.ellerex.voip.tasks.auth.LoginTask;
import com.ellerex.voip.utils.CryptoUtils;
import com.ellerex.voip.utils.HeaderUtils;
import com.ellerex.voip.utils.NetworkUtils;
import com.ellerex.voip.utils.StringUtils;
import com.ellerex.voip.utils.UserPreferencesUtils;
import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *
 * Es un singleton que se encarga de manejar la sesión de un usuario
 *
 */
public class SessionManager implements NotifiedHttpRequest{

	//----------------------------------------------------------------------------------------------
	//	INNER CLASSES
	//----------------------------------------------------------------------------------------------
	
	public interface SessionManagerListener{
		/**
		 * Each callback is delivered once, and then the manager drops the listener, so a caller
		 * must register again before the next login.
		 */
		public void onLoginCorrect();
		/**
		 * errorCode is the server's code when the failure response carried one; it is null for
		 * connection failures or a response without a code.
		 */
		public void onLoginFailed(String errorCode);
	}
	
	/**
	 * SIP credentials built from a web-call or user record; the stored password arrives encrypted
	 * and is decrypted here with a key derived from the username and domain.
	 */
	public class SipData{
		public final String ip;
		public final String domain;
		public final String password;
		public final String username;
		
		public SipData(WebCallDTO data) {
			// When username, IP or domain is missing, all four fields become null, so isValid
			// reports false; the encrypted password is not checked here.
			if(data.getUsernameSip() == null || data.getIpSip() == null || data.getDomainSip() == null){
				ip = domain = password = username = null;
			} else{
				domain = data.getDomainSip();
				ip = data.getIpSip();
				username = data.getUsernameSip();
				// The decryption key joins username and domain, so username "user" and domain
				// "host" give the key "user_at_host".
				String identi = data.getUsernameSip() + "_at_" + data.getDomainSip();
				String unencrypted = null;
				try {
					unencrypted = CryptoUtils.decryptMySQL(identi, data.getPasswordSip());
				} catch (Exception e) {
					// nothing
				}
				// If decryption throws, password stays null, and isValid then rejects the whole
				// SipData even though the other fields are filled.
				password = unencrypted;
			}
		}
		
		/**
		 * Same derivation as the web-call constructor, applied to a user returned by login or
		 * restored from preferences through setupFromUser.
		 */
		public SipData(UserDTO user) {
			if(user.getUsernameSip() == null || user.getIpSip() == null || user.getDomainSip() == null){
				ip = domain = password = username = null;
			} else{
				domain = user.getDomainSip();
				ip = user.getIpSip();
				username = user.getUsernameSip();
				String identi = user.getUsernameSip() + "_at_" + user.getDomainSip();
				String unencrypted = null;
				try {
					unencrypted = CryptoUtils.decryptMySQL(identi, user.getPasswordSip());
				} catch (Exception e) {
					// nothing
				}
				password = unencrypted;
			}
		}
		
		/**
		 * Only password is checked, because each failure path in both constructors leaves it null.
		 */
		public boolean isValid(){
			return password != null;
		}
	}

	//----------------------------------------------------------------------------------------------
	//	HOLDER
	//----------------------------------------------------------------------------------------------
	
	private static class SessionManagerHolder {
        /**
         * Holder idiom: the JVM creates the instance once, on the first call to getInstance.
         */
        public final static SessionManager instance = new SessionManager();
    }
	
	//----------------------------------------------------------------------------------------------
	//	CONSTANTS
	//----------------------------------------------------------------------------------------------
	
	private static final String kLastUsernameKey = "kLastUsernameKey";
	/**
	 * The value under this key is always written through CryptoUtils.encrypt, so it must be read
	 * back through getStoredPassword.
	 */
	private static final String kLastPasswordKey = "kLastPasswordKey";
	/**
	 * Holds the logged user serialized by UserDAO; loadLoggedUser parses it back with
	 * UserDAO.create.
	 */
	private static final String kLoggedUserKey = "kLoggedUserKey";
	/**
	 * getStoredPassword and updatedPassword must use this same seed for stored passwords to
	 * round-trip.
	 */
	private static final String kPasswordSeed = "ASDFPOIW25489ZXYV B924598";
	
	/**
	 * All three keys live in this private preferences file.
	 */
	private static final String SHARED_PREFS_FILE = "sharedPrefsSession";
	
	//----------------------------------------------------------------------------------------------
	//	DATA
	//----------------------------------------------------------------------------------------------
	
	private Context mContext = null;

	/**
	 * Non-null only while a login request runs; both outcomes clear it, and doCancelLogin uses it
	 * to cancel.
	 */
	private LoginTask mLoginTask = null;
	private UserDTO mUser = null;
	
	/**
	 * mUser and mSipData together define isLoggedIn. mSipProfile is built only after a network
	 * login or updateSipData, not when a user is restored from preferences.
	 */
	private SipData mSipData = null;
	private SipProfile mSipProfile = null;
	/**
	 * Only one listener is held; setListener replaces any earlier one.
	 */
	private SessionManagerListener mListener = null;
	
	/**
	 * Makes the stored-user restore in initialize run once; clearInstance resets it.
	 */
	private boolean mInitialized = false;
	
	/**
	 * True from doLogin until a login callback or doCancelLogin; while true, doLogin and
	 * onSessionError do nothing.
	 */
	private boolean mLoginIn = false;
	/**
	 * While true, onSessionError does nothing; initialize resets it to false.
	 */
	private boolean mManagingSession = false;
	//----------------------------------------------------------------------------------------------
	//	CONSTRUCTION
	//----------------------------------------------------------------------------------------------
	
	public static SessionManager getInstance(){
		return SessionManagerHolder.instance;
	}	
	
	/**
	 * Resets the in-memory state but not mContext or the preferences, so the next initialize
	 * restores the stored user again.
	 */
	public static void clearInstance(){
		SessionManagerHolder.instance.mLoginTask = null;
		SessionManagerHolder.instance.mUser = null;
		SessionManagerHolder.instance.mSipData = null;
		SessionManagerHolder.instance.mSipProfile = null;
		SessionManagerHolder.instance.mListener = null;
		SessionManagerHolder.instance.mInitialized = false;
		SessionManagerHolder.instance.mLoginIn = false;
		SessionManagerHolder.instance.mManagingSession = false;
	}
	
	private SessionManager() {
		// singleton
	}
	
	
	/**
	 * Replaces the context on every call, but restores the stored user only on the first call
	 * after creation or clearInstance.
	 */
	public void initialize(Context ctx){
		mContext = ctx;
		mManagingSession = false;
		
		if(!mInitialized){
			mInitialized = true;
			
			String user = retrieveFromUserPreferences(mContext, kLastUsernameKey);
			String pass = getStoredPassword();
			// A restore needs both a stored username and a decryptable password; doLogout deletes
			// the password, so no session returns after a logout.
			if(user != null && pass != null){
				// The result is ignored: a stored user with invalid SIP data just leaves the
				// manager logged out.
				loadLoggedUser();
			}
		}
		
	}
	
	/**
	 * Procedemos a forzar el logout y mostrar pantalla de loggeo
	 * Sólo se forzará el logout si se dan las siguientes condiciones:
	 * - No se está en proceso de login
	 * - No se está manejando una sessión
	 */
	public void onSessionError(){
		// onLoginFailed clears mLoginIn before calling here, so a failed login with no listener
		// does reach the forced logout.
		if(!mLoginIn && !mManagingSession){
			// Drops the session and the stored user record, but keeps the username and password,
			// so backgroundLogin can still retry later.
			removeLoggedUser();
			Intent intent = new Intent("com.ellerex.voip.action.SESSION_FAILURE");
			// NEW_TASK is needed because mContext may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	//----------------------------------------------------------------------------------------------
	//	PUBLIC INTERFACE
	//----------------------------------------------------------------------------------------------
	
	public synchronized void setListener(SessionManagerListener listener){
		mListener = listener;
	}
	
	/**
	 * Clears only when the same object is registered, so an old screen cannot unregister a newer
	 * listener.
	 */
	public synchronized void removeListener(SessionManagerListener listener){
		if(mListener == listener){
			mListener = null;
		}
	}
	
	/**
	 * Intentamos realizar el login automáticamente.
	 * <br>Esto procederá sólamente si hay conexión de red.
	 * <br>Sólo se realizará si hay datos de usuario y contraseña
	 * @return Si se inicia o no el login automáticamente
	 */
	public synchronized boolean backgroundLogin(){
		// Returns false with no side effects when the network is unreachable or a stored
		// credential is missing; it returns true even if doLogin ignores the call because a login
		// is running.
		boolean started = false;
		if(NetworkUtils.isReachable(mContext)){
			String user = retrieveFromUserPreferences(mContext, kLastUsernameKey);
			String pass = getStoredPassword();
			if(user != null && pass != null){
				doLogin(user, pass);
				started = true;
			}
		}
		return started;
	}
	
	/**
	 * Realizamos el proceso de login
	 * @param username
	 * @param password
	 */
	public synchronized void doLogin(String username, String password){
		if(!mLoginIn){
			mLoginIn = true;
			
			// The same user only drops the cached session and keeps calls, user info and the
			// stored password; a different user gets a full doLogout, which also clears the
			// previous user's calls and consume data.
			if(isLastUser(username)){
				removeLoggedUser();
			} else{
				doLogout();
			}
			
			LoginRequestDTO loginData = new LoginRequestDTO();
			loginData.setUsername(username);
			loginData.setPassword(password);
			loginData.setLanguage(HeaderUtils.composeLanguage());
			
			// The username is saved before the request, so isLastUser and backgroundLogin see it
			// even if this login fails.
			saveToUserPreferences(mContext, kLastUsernameKey, username);

			String referrer = UserPreferencesUtils.retrieveReferrer(mContext);
			// The referrer is added to the login headers only until a login succeeds, when
			// onLoginCorrect marks it as sent.
			if(!UserPreferencesUtils.retrieveReferrerSended(mContext) && !StringUtils.isNullOrEmpty(referrer)){
				HeaderUtils.setLoginReferrer(mContext, UserPreferencesUtils.retrieveReferrer(mContext));
			}
			
			// The password is stored before the result arrives; a wrong-credentials reply later
			// removes it through doLogout.
			updatedPassword(password);
			
			// LOGIN_TAG is the tag passed back to the callbacks below, which ignore it.
			mLoginTask = new LoginTask(this, Constants.LOGIN_TAG);
			// The result comes back through the notify callbacks of this class.
			mLoginTask.execute(loginData);
		}
	}
	
	/**
	 * Cancelling a running task also drops the cached session. mLoginIn is cleared even when there
	 * was no task, so a new doLogin can start. No listener callback is sent.
	 */
	public synchronized void doCancelLogin(){
		if(mLoginIn){
			if(mLoginTask != null && !mLoginTask.isCancelled()){
				mLoginTask.cancel(true);
				removeLoggedUser();
			}
			mLoginIn = false;
		}
	}
	
	/**
	 * Clears user info, the consume rows, the stored password and the most recent consume, then
	 * the session, and tells the home screen if one exists. The last username is kept, so
	 * getStoredUser and isLastUser still see it.
	 */
	public void doLogout(){
		// Sends an analytics event before any state is cleared.
		App.getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("Account").setAction("Logout").build());
		
		UserInfoManager.getInstance().onLogout(mContext);
		clearUserCalls();
		removeFromUserPreferences(mContext, kLastPasswordKey);
		UserPreferencesUtils.removeMostRecentConsumeFromPreferences(mContext);
		
		removeLoggedUser();
		
		CustomHome home = CustomHome.getInstance();
		if(home != null){
			home.didLogout();
		}
	}
	
	/**
	 * 
	 * @return Si el usuario se ha logeado
	 */
	public synchronized boolean isLoggedIn(){
		// setupFromUser always sets both fields together; mSipProfile is not part of the check.
		return mUser != null && mSipData != null;
	}
	
	/**
	 * 
	 * @return Si se debe mostrar el login
	 */
	public synchronized boolean mustShowLogin(){
		// Keeps the login screen hidden while a login runs, even though no session exists yet.
		return !isLoggedIn() && !mLoginIn;
	}
	
	/**
	 * 
	 * @return El usuario logeado
	 */
	public synchronized UserDTO getLoggedUser(){
		return mUser;
	}
	
	/**
	 * 
	 * @return El usuario sip si lo tiene
	 */
	public synchronized SipData getSipData(){
		return mSipData;
	}
	
	/**
	 * Actualizamos el login sip actual con uno recibido
	 * @param data
	 */
	public synchronized void updateSipData(WebCallDTO data){
		// A null or invalid record leaves the current SIP data and profile unchanged; a valid one
		// replaces both and inserts a new account through buildNormeTixAccount.
		if(data != null){
			SipData sData = new SipData(data);
			if(sData.isValid()){
				mSipData = sData;
				mSipProfile = buildNormeTixAccount(mSipData);
			}
		}
	}
	
	public synchronized SipProfile getSipProfile(){
		return mSipProfile;
	}
	
	public String getStoredUser(){
		// Returns null before initialize, or when no login has been attempted.
		return retrieveFromUserPreferences(mContext, kLastUsernameKey);
	}
	
	public String getStoredPassword(){
		String encryptedPass = retrieveFromUserPreferences(mContext, kLastPasswordKey);
		// Reverses updatedPassword with the same seed.
		return CryptoUtils.decrypt(kPasswordSeed, encryptedPass);
	}
	
	public void updatedPassword(String newPass){
		saveToUserPreferences(mContext, kLastPasswordKey, CryptoUtils.encrypt(kPasswordSeed, newPass));
	}
	
	public void setManagingSession(boolean value){
		mManagingSession = value;
	}

	//----------------------------------------------------------------------------------------------
	//	HELPERS
	//----------------------------------------------------------------------------------------------
	private void clearUserCalls(){
		if(mContext != null){
			// Deletes every consume row whose string_id is not -1; rows marked -1 are kept.
			mContext.getContentResolver().delete(ConsumeProvider.CONTENT_URI, "string_id!=-1", null);
		}
	}
	
	/**
	 * False when no username is stored or there is no context; the comparison is case-sensitive.
	 */
	private boolean isLastUser(String username){
		String user = retrieveFromUserPreferences(mContext, kLastUsernameKey);
		return user != null && user.equals(username);		
	}
	
	/**
	 * Returns false when there is no context, serialization throws or the commit fails; the only
	 * caller ignores the result.
	 */
	private boolean storeLoggedUser(){
		boolean saved = false;
		try {
			String stringifiedUser = UserDAO.getInstance().serialize(mUser).toString();
			saved = saveToUserPreferences(mContext, kLoggedUserKey, stringifiedUser);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return saved;
	}
	
	/**
	 * Malformed JSON is logged and gives false. store is false so the restored user is not written
	 * back.
	 */
	private boolean loadLoggedUser(){
		boolean loaded = false;
		String stringifiedUser = retrieveFromUserPreferences(mContext, kLoggedUserKey);
		if(stringifiedUser != null){
			try {
				UserDTO user = UserDAO.getInstance().create(new JSONObject(stringifiedUser));
				loaded = setupFromUser(user, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return loaded;
	}
	
	/**
	 * Removes only the logged user record; the last username and password remain.
	 */
	private void removeLoggedUser(){
		mUser = null;
		mSipData = null;
		mSipProfile = null;
		removeFromUserPreferences(mContext, kLoggedUserKey);
	}
	
	/**
	 * The token and USR headers and both fields change only when the SIP data is valid, so an
	 * invalid user leaves every piece of state untouched. store=true persists the user for the
	 * next initialize.
	 */
	private boolean setupFromUser(UserDTO user, boolean store){
		boolean result = false;
		if(user != null){
			SipData sipData = new SipData(user);
			if(sipData.isValid()){
				EscapeHelper.getInstance().addHeader("token", user.getAuthtoken());
				EscapeHelper.getInstance().addHeader("USR", user.getIdUser());
				mUser = user;
				mSipData = sipData;
				if(store){
					storeLoggedUser();
				}
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Null data gives a null profile and leaves preferences unchanged; otherwise an account is
	 * inserted through SipProfileHelper, and the has_already_setup flag is set.
	 */
	public SipProfile buildNormeTixAccount(SipData data){
		SipProfile profile;
		if (data == null) {
			profile = null;
		} else {
			profile = SipProfileHelper.buildAndInsertAccount(mContext, data.ip, data.domain,
					data.username, data.password);

			// Just save the has already setup
			new PreferencesWrapper(mContext).setPreferenceBooleanValue(
					"has_already_setup", true);
		}
		return profile;
	}
	
	/**
	 * Runs after setupFromUser has set mSipData, so the profile is built from the new credentials.
	 */
	private void onLoginCorrect(){
		HeaderUtils.removeLoginReferrer();
		UserPreferencesUtils.saveReferrerSendedToPreferences(mContext, true);
		
		mLoginTask = null;
		mSipProfile = buildNormeTixAccount(mSipData);
		
		// Session
		Intent intent = new Intent("com.ellerex.voip.action.SESSION_ACTIVE");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		
		// listener
		if(mListener != null){
			mListener.onLoginCorrect();
			mListener = null;
		}
		
		// Cleared last, so onSessionError stays blocked until the listener has run.
		mLoginIn = false;
	}
	
	/**
	 * Clears mLoginIn before branching. With no listener, the forced logout runs; with one, only
	 * the listener hears of the failure and no screen is started.
	 */
	private void onLoginFailed(String errorCode){
		HeaderUtils.removeLoginReferrer();
		mLoginTask = null;
		mLoginIn = false;
		
		if(mListener == null){
			onSessionError();
		} else{
			mListener.onLoginFailed(errorCode);
			mListener = null;
		}
	}
	
	//----------------------------------------------------------------------------------------------
	//	NOTIFIED HTTP REQUEST
	//----------------------------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.ellerex.voip.tasks.NotifiedHttpRequest#notifySuccess(com.ellerex.voip.tasks.BetterHttpResponse, int)
	 */
	@Override
	public void notifySuccess(BetterHttpResponse response, int tag) {
		
		// Reads the data object as a LoginResponseDTO.
		LoginResponseDTO loginRes = ((LoginResponseDTO) response.getDataObject());
		UserDTO user = loginRes.getData();
		// store=true persists the user, so the next initialize can restore it offline.
		if(setupFromUser(user, true)){
			onLoginCorrect();
		} else{
			// A user with invalid SIP data goes down the error path with the same response, so the
			// listener receives onLoginFailed.
			notifyError(response, tag);
		}
	}

	/* (non-Javadoc)
	 * @see com.ellerex.voip.tasks.NotifiedHttpRequest#notifyError(com.ellerex.voip.tasks.BetterHttpResponse, int)
	 */
	@Override
	public void notifyError(BetterHttpResponse response, int tag) {
		
		String errCode = null;
		FyResponse loginRes = (FyResponse) response.getDataObject();
		if(loginRes != null){
			errCode = loginRes.getCode();
			if(errCode != null){
				// Only the wrong-credentials code triggers a full logout, which erases the stored
				// password and stops backgroundLogin; other codes keep the credentials.
				if(Constants.LOGIN_WRONG_CREDENTIALS_CODE.equals(errCode)){
					doLogout();
				}
			}
		}
		onLoginFailed(errCode);
	}

	/* (non-Javadoc)
	 * @see com.ellerex.voip.tasks.NotifiedHttpRequest#notifyNoConnection(int)
	 */
	@Override
	public void notifyNoConnection(int tag) {
		// Connection problems carry no server code, so the listener gets null.
		onLoginFailed(null);		
	}

	/* (non-Javadoc)
	 * @see com.ellerex.voip.tasks.NotifiedHttpRequest#notifyErrorConnecting(java.lang.Exception, int)
	 */
	@Override
	public void notifyErrorConnecting(Exception e, int tag) {
		onLoginFailed(null);		
	}
	
	//----------------------------------------------------------------------------------------------
	//	PREFS MANAGEMENT
	//----------------------------------------------------------------------------------------------

	private static boolean saveToUserPreferences(Context ctx, String key, String value){
    	boolean saved = false;
    	if(ctx != null){
    		// commit writes synchronously and reports success; all three helpers return false or
    		// null when ctx is null.
    		SharedPreferences sharedPrefs = ctx.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        	SharedPreferences.Editor editor = sharedPrefs.edit();
        	editor.putString(key, value);
        	saved = editor.commit();
    	}
    	return saved;
    }
	
    private static String retrieveFromUserPreferences(Context ctx, String key){
    	String value = null;
    	if(ctx != null){
    		SharedPreferences sharedPrefs = ctx.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
    		// Returns null when the key has never been saved or has been removed.
    		value = sharedPrefs.getString(key, null);
    	}
    	return value;
    }
    
    private static boolean removeFromUserPreferences(Context ctx, String key){
    	boolean removed = false;
    	if(ctx != null){
    		SharedPreferences sharedPrefs = ctx.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        	SharedPreferences.Editor editor = sharedPrefs.edit();
        	editor.remove(key);
        	removed = editor.commit();
    	}
    	return removed;
    }
}
