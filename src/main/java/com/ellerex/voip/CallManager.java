/*
 * Runs an outgoing call in two steps: placeCall asks the backend for a web call through
 * PostWebcallTask, and only when that request succeeds does notifySuccess dial through the bound
 * ISipService. The singleton holds the state shared across these steps: the context, the service
 * binding, the in-progress flag, the number, the running task and the feedback data of the last
 * web call. The HTTP callbacks route failures through onServiceError, which runs cleanUpCall
 * before showing a message. After the call, finishedCall may open the feedback screen and
 * userRatedLastCall posts the rating for the stored web call id. setAppContext must run before
 * placeCall, because both depend on the stored context.
 */
package com.ellerex.voip;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.normetix.api.ISipService;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipProfile;
import com.normetix.service.SipService;
import com.normetix.ui.CustomHome;
import com.normetix.utils.Log;
import com.ellerex.voip.model.dto.PostFeedbackRequestDTO;
import com.ellerex.voip.model.dto.PostWebcallRequestDTO;
import com.ellerex.voip.model.dto.PostWebcallResponseDTO;
import com.ellerex.voip.model.dto.UserDTO;
import com.ellerex.voip.model.dto.UserInfoDTO;
import com.ellerex.voip.model.dto.WebCallDTO;
import com.ellerex.voip.providers.CountryProvider;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;
import com.ellerex.voip.tasks.user.PostFeedbackTask;
import com.ellerex.voip.tasks.user.PostWebcallTask;
import com.ellerex.voip.ui.call.CallFeedbackActivity;
import com.ellerex.voip.utils.DialogUtils;
import com.ellerex.voip.utils.HeaderUtils;
import com.ellerex.voip.utils.StringUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

public class CallManager implements NotifiedHttpRequest {

    /**
     * A web call feedback field equal to this value turns on the feedback screen for that call.
     */
    private static String SHOW_FEEDBACK_VALUE = "1";

    /**
     * The JVM loads the holder once, thread-safely, on first access, so exactly one instance is
     * created lazily.
     */
    private static class CallManagerHolder {
        public static final CallManager instance = new CallManager();
    }

    private Context mCtx;
    private ISipService mService;
    /**
     * True from a launched request until cleanUpCall resets it; while true, placeCall ignores new
     * calls.
     */
    private boolean mCallingApi = false;
    private ServiceConnection mServiceConnection = null;
    private String mNumberToCall;
    private String mNumberWaitingToCall = null;
    private PostWebcallTask mCurrentTask;

    private boolean mShowFeedback;
    private String mCurrentWebCallId;

    public static void onCallActivityFinish(Context ctx, SipCallSession callInfo) {

        // Passes the session's last SIP status code to the finished-call activity;
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        Intent goFinish = new Intent(Constants.ACTION_FINISHED_CALL);
        goFinish.putExtra(Constants.FINISHED_CALL_STATUS, callInfo.getLastStatusCode());
        goFinish.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(goFinish);
    }

    public static CallManager getInstance() {
        return CallManagerHolder.instance;
    }

    public static void onFinish() {
        CallManagerHolder.instance.doFinish();
    }

    /**
     * Stores the context used for binding, number lookups and toasts, and starts binding early so
     * mService can be connected before notifySuccess needs it.
     */
    public synchronized void setAppContext(Context ctx) {
        mCtx = ctx;
        bindService();
    }

    public synchronized boolean placeCall(Activity callerActivity, String destination) {
        boolean callArgSuccess = false;
        if (!mCallingApi) {
            // Only numbers starting with 00 after cleaning are dialled. Because this branch
            // requires that prefix, localizePhoneNumber returns the cleaned number without adding
            // a country code.
            if (isInternationalNumber(mCtx, destination)) {
                mNumberToCall = localizePhoneNumber(mCtx, destination);
                // If binding fails, the short circuit means no request is sent. A true result from
                // placeCall means the request was launched, not that the call connected.
                if (bindService() && placeCall()) {
                    callArgSuccess = true;
                    App.getDefaultTracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Calls")
                            .setAction("Call")
                            .build());

                    // Set only after a launch, so a logged-out user leaves the flag false and can
                    // retry.
                    mCallingApi = true;
                }
            } else {
                // A non-international number is refused: the caller is closed unless it is the
                // CustomHome instance, and false is returned.
                CustomHome customOrigin = CustomHome.getInstance();
                if (callerActivity != customOrigin) {
                    callerActivity.finish();
                }
            }
        }
        return callArgSuccess;
    }

    public String getNumberWaitingToCall() {
        return mNumberWaitingToCall;
    }

    public void setNumberWaitingToCall(String number) {
        mNumberWaitingToCall = number;
    }

    public synchronized void finishedCall(Context ctx, int lastStatusCode) {
        mNumberToCall = null;
        Log.d("CallManager", "Finished call with code: " + lastStatusCode);

        // SHOW FEEDBACK VIEW
        if (mShowFeedback && lastStatusCode == 200) {
            Log.d("CallManager", "Showing feedback");
            Intent goFeedback = new Intent(ctx, CallFeedbackActivity.class);
            goFeedback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(goFeedback);
        }
    }

    public synchronized void userRatedLastCall(int rate) {
        Log.d("CallManager", "UserRated: " + rate);
        // Ratings from logged-out users are dropped. The rating is tied to mCurrentWebCallId from
        // the last successful web call, and the task has no listener, so its outcome is not
        // reported back.
        if (SessionManager.getInstance().isLoggedIn()) {
            UserDTO user = SessionManager.getInstance().getLoggedUser();

            // Data to post
            PostFeedbackRequestDTO data = new PostFeedbackRequestDTO();
            data.setFeedbackScore(String.valueOf(rate));
            data.setIdWebcall(mCurrentWebCallId);
            data.setIdAcc(user.getIdAccount());
            data.setIdUser(user.getIdUser());

            // Doing the deed...
            PostFeedbackTask feedbackTask = new PostFeedbackTask(null, Constants.POST_FEEDBACK_TAG);
            feedbackTask.execute(data);
        }
    }

    public static String localizePhoneNumber(Context ctx, String cleanedNumber) {
        // Only prefix the user's country code if not already an international number
        String toCall = StringUtils.cleanPhoneNumber(cleanedNumber);
        UserInfoDTO uinfo = UserInfoManager.getInstance().getUserInfo();
        // A number already starting with 00 is returned cleaned. Otherwise 00 and the user's
        // country phone code are prefixed, e.g. 7700900123 with phone code 44 becomes
        // 00447700900123. Without user info, the cleaned number comes back unchanged.
        if (!toCall.startsWith("00") && uinfo != null) {
            String phone_code = "00" + countryPhoneCode(ctx, uinfo.getCodCountry());
            toCall = phone_code + toCall;
        }
        return toCall;
    }

    public static boolean isInternationalNumber(Context ctx, String userInputNumber) {
        String toCall = StringUtils.cleanPhoneNumber(userInputNumber);
        // Only check the "00" prefix, if it starts with "00" its an international number
        return toCall.startsWith("00");
    }

    public static String countryPhoneCode(Context ctx, String countryCode) {
        String phoneCode = null;
        Cursor cCountry = ctx.getContentResolver()
                .query(CountryProvider.CONTENT_URI
                        , new String[]{"name_order"}
                        , "country_code=?"
                        , new String[]{countryCode}
                        , null);
        // Takes name_order from the first CountryProvider row matching the country code; with no
        // match the result stays null.
        if (cCountry.moveToFirst()) {
            phoneCode = cCountry.getString(cCountry.getColumnIndex("name_order"));
        }
        cCountry.close();
        return phoneCode;
    }

    private boolean placeCall() {
        boolean success = false;
        // With no logged-in user, nothing is sent and false is returned.
        if (SessionManager.getInstance().isLoggedIn()) {
            // Call the API!
            HeaderUtils.setWebCallHeaders(mCtx);

            UserDTO user = SessionManager.getInstance().getLoggedUser();

            // Data to post
            PostWebcallRequestDTO data = new PostWebcallRequestDTO();
            data.setDestination(mNumberToCall);
            data.setIdAcc(user.getIdAccount());
            data.setIdUser(user.getIdUser());

            // Doing the deed...
            mCurrentTask = new PostWebcallTask(this, Constants.POST_WEBCALL_TAG);
            mCurrentTask.execute(data);

            // Show loading dialog
            DialogUtils.showLoadingFromHomeWithMessage(R.string.webcall_api_loading,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the loading dialog abandons the request and resets the
                            // call state.
                            cleanUpCall();
                        }
                    });

            success = true;
        }
        return success;
    }

    private boolean callToService() {
        boolean success = false;
        // A value of -1 means there is no SIP profile, and it blocks the call in the check below.
        Long accountToUse = -1L;
        SipProfile acc = SessionManager.getInstance().getSipProfile();
        if (acc != null) {
            acc.initial_auth = true;
            accountToUse = acc.id;
        }

        String toCall = StringUtils.removePhoneLeadingZeros(mNumberToCall);
        if (!TextUtils.isEmpty(toCall) && accountToUse >= 0) {
            try {
                // Use base sip service call to make it directly
                mService.makeCallWithOptions(toCall, accountToUse.intValue(), null);
                success = true;
            } catch (Exception e) {
                Log.e("CallManager", "Service can't be called to make the call");
            }
        }
        return success;
    }

    private void cleanUpCall() {
        // The task and flag are reset only while a task is set and not already cancelled. Headers,
        // the dialog and the waiting number are cleared in every case.
        if (mCurrentTask != null && !mCurrentTask.isCancelled()) {
            mCurrentTask.cancel(true);
            mCurrentTask = null;
            mCallingApi = false;
        }

        HeaderUtils.removeWebCallHeaders();

        DialogUtils.hideLoading();

        mNumberWaitingToCall = null;
    }

    private boolean bindService() {
        boolean success = false;
        // One ServiceConnection is reused for every bind; its callbacks set and clear mService
        // asynchronously.
        if (mServiceConnection == null) {
            mServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    mService = ISipService.Stub.asInterface(service);
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    mService = null;
                }
            };
        }

        Intent serviceIntent = new Intent(mCtx, SipService.class);
        serviceIntent.setAction("com.normetix.service.SipService");
        success = mCtx.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

        return success;
    }

    private void onServiceError() {
        onServiceError(R.string.webcall_api_error);
    }

    private void onServiceError(int errorMsgRef) {
        cleanUpCall();

        if (mCtx != null) {
            // A no-credit error gets a dialog with a top-up action instead of a toast; nothing is
            // shown when no context was set.
            if (errorMsgRef == R.string.webcall_no_credit_error) {
                showNoCreditAlert();
            } else {
                Toast.makeText(mCtx, errorMsgRef, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showNoCreditAlert() {
        DialogUtils.showYesNoAlert(CustomHome.getInstance(), R.string.warning, R.string.webcall_no_credit_error, R.string.topup,
                new Runnable() {
                    @Override
                    public void run() {
                        Intent goTopup = new Intent(Constants.ACTION_GOTO_TOPUP);
                        goTopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // NEW_TASK is needed because mCtx may be a non-Activity context.
                        mCtx.startActivity(goTopup);
                    }
                }, R.string.webcall_no_credit_cancel, null);
    }

    //Finalizer
    @Override
    protected void finalize() throws Throwable {
        doFinish();
        super.finalize();
    }

    private void doFinish() {
        if (mServiceConnection != null) {
            try {
                // Exceptions from unbinding, such as for an unregistered connection, are ignored
                // so the fields below are still cleared and the next bindService builds a new
                // connection.
                mCtx.unbindService(mServiceConnection);
            } catch (Exception e) {

            }
            mServiceConnection = null;
            mService = null;
        }
    }

    @Override
    public void notifySuccess(BetterHttpResponse response, int tag) {
        PostWebcallResponseDTO responeData = (PostWebcallResponseDTO) response.getDataObject();
        WebCallDTO webCall = responeData.getData();
        // The SIP data, feedback flag and web call id are stored before dialling, so finishedCall
        // and userRatedLastCall can use them.
        SessionManager.getInstance().updateSipData(webCall);

        // Decide whether feedback is shown after this call
        if (webCall.getFeedback() != null && SHOW_FEEDBACK_VALUE.equals(webCall.getFeedback())) {
            mShowFeedback = true;
        } else {
            mShowFeedback = false;
        }

        mCurrentWebCallId = webCall.getIdWebcall();


        if (callToService()) {
            cleanUpCall();
        } else {
            // A failed dial reuses the same response, so notifyError sees a code outside 410–412
            // and shows the generic error.
            notifyError(response, tag);
        }

    }

    @Override
    public void notifyError(BetterHttpResponse response, int tag) {
        PostWebcallResponseDTO resp = (PostWebcallResponseDTO) response.getDataObject();
        // Codes 410, 411 and 412 map to the first-call, no-credit and blacklisted-number messages;
        // any other code gets the generic web call error.
        if (resp.getResponseCode().equals(Constants.WEB_CALL_FIRST_CALL_ERROR)) {
            onServiceError(R.string.device_first_call_error);
        } else if (resp.getResponseCode().equals(Constants.WEB_CALL_NO_CREDIT_ERROR)) {
            onServiceError(R.string.webcall_no_credit_error);
        } else if (resp.getResponseCode().equals(Constants.WEB_CALL_BLACK_LIST_NUMBER)) {
            onServiceError(R.string.web_call_blacklist_number_error);
        } else {
            onServiceError();
        }
    }

    @Override
    public void notifyNoConnection(int tag) {
        // Losing the connection, like failing to connect below, shows the generic web call error.
        onServiceError();
    }

    @Override
    public void notifyErrorConnecting(Exception e, int tag) {
        onServiceError();
    }
}
