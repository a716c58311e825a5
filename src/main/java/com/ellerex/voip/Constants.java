/*
 * Holds app-wide constants: application and source identifiers, session request and result codes,
 * server addresses, backend response codes, intent actions, request tags and the Facebook app id.
 * Response codes belong to one endpoint each, so the same string such as "410" means a different
 * error for web calls, PayPal top-up, login and activation. Such codes must only be compared
 * inside the matching request's callback. The request tags 10 to 21 are all distinct, so a
 * callback receiving a tag can tell which request finished.
 */
package com.ellerex.voip;

public class Constants {

    public static final String COD_APPLICATION = "ELLEREX";

    /**
     * Common type of source for all users
     */
    public static final String COMMON_SOURCE_TYPE = "A";

    public static final int SESSION_INTENT_REQUEST = 10;
    public static final int SESSION_INTENT_OK = 20;
    public static final int SESSION_INTENT_CANCELLED = 21;
    public static final int[] SESSION_ERROR_CODES = new int[]{
            400,
            401,
            403
    };

    public static final String SCHEME = "https://";
    public static final String SERVER = "apps.voipservice.example";
    public static final String API_RELATIVE = "/escapeapi";
    /**
     * Built by joining the three parts above; App publishes it as the baseUrl system property at
     * startup.
     */
    public static final String BASE_URL = SCHEME + SERVER + API_RELATIVE;
    public static final String CONFIG_URL = "https://voipservice.example/apps/config.json";
    public static final String SIP_SERVER = "203.0.113.10:5060";


    /**
     * CallManager.notifyError compares the web call response code against these three values to
     * pick the error message.
     */
    public static final String WEB_CALL_FIRST_CALL_ERROR = "410";
    public static final String WEB_CALL_NO_CREDIT_ERROR = "411";
    public static final String WEB_CALL_BLACK_LIST_NUMBER = "412";

    public static final String TOPUP_PAYPAL_DAILY_LIMIT_ERROR = "410";
    public static final String TOPUP_PAYPAL_MONTLY_LIMIT_ERROR = "411";

    public static final String FINISHED_CALL_STATUS = "finishedCallStatus";

    /**
     * Intents:
     */
    public static final String ACTION_FINISHED_CALL = "com.ellerex.voip.action.FINISHED_CALL";
    public static final String ACTION_GOTO_TOPUP = "com.ellerex.voip.action.GOTO_TOPUP";
    public static final String ACTION_SESSION_FAILURE = "com.ellerex.voip.action.SESSION_FAILURE";
    public static final String ACTION_SESSION_ACTIVE = "com.ellerex.voip.action.SESSION_ACTIVE";

    public static final int USER_INFO_TAG = 11;
    public static final int RECENTS_LIST_TAG = 10;
    public static final int RATES_LIST_TAG = 12;
    public static final int DESTINATION_DESC_TAG = 13;
    public static final int TOPUP_PAYPAL_URL_TAG = 14;
    public static final int LOGIN_TAG = 15;
    public static final int PUT_USER_INFO_TAG = 16;
    public static final int RECOVER_PASSWORD_TAG = 17;
    public static final int REMOVE_CONSUME_TAG = 18;
    /**
     * CallManager passes these as the tags of the feedback and web call tasks it creates.
     */
    public static final int POST_FEEDBACK_TAG = 19;
    public static final int POST_WEBCALL_TAG = 20;
    public static final int ACTIVATE_TAG = 21;

    public static final String LOGIN_ERROR_SIP_USER_CODE = "411";
    public static final String FORGOT_PASSWORD_WRONG_EMAIL = "405";
    public static final String LOGIN_WRONG_CREDENTIALS_CODE = "410";

    public static final String ACTIVATE_WRONG_EMAIL = "410";
    public static final String ACTIVATE_EXISTING_USER = "420";

    /**
     * App passes this when activating Facebook app events.
     */
    public static final String FB_APP_ID = "YOUR_FACEBOOK_APP_ID";

    public static final boolean FORCE_SPANISH_COUNTRIES = false;

    public static final String SOTKA = "8";
}
