/*
 * Converts between a JSON object holding app-update flags and messages and an UpdateDTO, in both
 * directions, through one shared instance. create reads each known key that is present and not
 * null into a fresh DTO. serialize writes each non-null DTO field back under the same key. The key
 * constants are the only state, and both methods use them, so a renamed key changes what is read
 * and what is written. Neither method keeps anything between calls, so calls can come in any
 * order.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.UpdateDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * data access object class for DON-FON.
 * this class is a singleton object, it cannot be instantiated elsewhere and is immutable
 * all member of UpdateDTO class can be converted to JSON from this class
 *
 */
public final class UpdateDAO {

    /**
     * Each key below is used by both create and serialize, so a JSON produced by serialize can be
     * fed back into create under the same names.
     */
    private static final String CONSTANT_URLAPPSTORE = "urlAppStore";
    private static final String CONSTANT_APPPROBLEMS = "appProblems";
    private static final String CONSTANT_INFOMSG_ES = "infoMsg_es";
    private static final String CONSTANT_FORCEUPDATE = "forceUpdate";
    private static final String CONSTANT_APPPROBLEMSMSG_ES = "appProblemsMsg_es";
    private static final String CONSTANT_APPSTOREVERSION = "appStoreVersion";
    private static final String CONSTANT_SHOWINFOMSG = "showInfoMsg";
    private static final String CONSTANT_APPPROBLEMSMSG_EN = "appProblemsMsg_en";
    private static final String CONSTANT_SUGGESTUPDATE = "suggestUpdate";
    private static final String CONSTANT_INFOMSG_EN = "infoMsg_en";
    
    /**
     * Created eagerly when the class loads; it holds no mutable fields, so every caller shares the
     * same stateless converter.
     */
    private static UpdateDAO instance = new UpdateDAO();
    
    /**
     * A private constructor leaves getInstance as the only way to reach this class.
     */
    private UpdateDAO() {};

    /**
     * returns the single instance of this class
     * @return get a single instance of data access object class for DON-FON.
     */
    public static UpdateDAO getInstance() {
        return instance;
    }
    
    /**
     * @param value JSON object to read the fields of entity.UpdateDTO from
     * @return a new UpdateDTO filled with the non-null values of the JSON
     */
    public UpdateDTO create(JSONObject value) throws JSONException {
        // Any key that is absent or null leaves the matching field at whatever UpdateDTO's
        // constructor sets.
        UpdateDTO returnValue = new UpdateDTO();
        
        // The has() check is needed because org.json's get throws JSONException on a missing key.
        // The toString check skips JSONObject.NULL, whose text is "null", and also skips a literal
        // string "null". A non-string value here, such as a number, fails the String cast with
        // ClassCastException.
        if (value.has(CONSTANT_URLAPPSTORE) && !value.get(CONSTANT_URLAPPSTORE).toString().equals("null")) {
            returnValue.setUrlAppStore((String)value.get(CONSTANT_URLAPPSTORE));
        }
        
        if (value.has(CONSTANT_APPPROBLEMS) && !value.get(CONSTANT_APPPROBLEMS).toString().equals("null")) {
            // Boolean keys accept either a JSON boolean or a string. Boolean.parseBoolean ignores
            // case, so "TRUE" gives true, while "yes" or "1" give false. Any other non-string
            // type, such as a number, fails the boolean cast with ClassCastException.
            if (value.get(CONSTANT_APPPROBLEMS).getClass() == String.class) {
                returnValue.setAppProblems(Boolean.parseBoolean((String)value.get(CONSTANT_APPPROBLEMS)));
            } else {
                returnValue.setAppProblems((boolean)value.get(CONSTANT_APPPROBLEMS));
            }
        }
        
        if (value.has(CONSTANT_INFOMSG_ES) && !value.get(CONSTANT_INFOMSG_ES).toString().equals("null")) {
            returnValue.setInfoMsgEs((String)value.get(CONSTANT_INFOMSG_ES));
        }
        
        if (value.has(CONSTANT_FORCEUPDATE) && !value.get(CONSTANT_FORCEUPDATE).toString().equals("null")) {
            // Same string-or-boolean handling as appProblems.
            if (value.get(CONSTANT_FORCEUPDATE).getClass() == String.class) {
                returnValue.setForceUpdate(Boolean.parseBoolean((String)value.get(CONSTANT_FORCEUPDATE)));
            } else {
                returnValue.setForceUpdate((boolean)value.get(CONSTANT_FORCEUPDATE));
            }
        }
        
        if (value.has(CONSTANT_APPPROBLEMSMSG_ES) && !value.get(CONSTANT_APPPROBLEMSMSG_ES).toString().equals("null")) {
            returnValue.setAppProblemsMsgEs((String)value.get(CONSTANT_APPPROBLEMSMSG_ES));
        }
        
        if (value.has(CONSTANT_APPSTOREVERSION) && !value.get(CONSTANT_APPSTOREVERSION).toString().equals("null")) {
            returnValue.setAppStoreVersion((String)value.get(CONSTANT_APPSTOREVERSION));
        }
        
        if (value.has(CONSTANT_SHOWINFOMSG) && !value.get(CONSTANT_SHOWINFOMSG).toString().equals("null")) {
            // Same string-or-boolean handling as appProblems.
            if (value.get(CONSTANT_SHOWINFOMSG).getClass() == String.class) {
                returnValue.setShowInfoMsg(Boolean.parseBoolean((String)value.get(CONSTANT_SHOWINFOMSG)));
            } else {
                returnValue.setShowInfoMsg((boolean)value.get(CONSTANT_SHOWINFOMSG));
            }
        }
        
        if (value.has(CONSTANT_APPPROBLEMSMSG_EN) && !value.get(CONSTANT_APPPROBLEMSMSG_EN).toString().equals("null")) {
            returnValue.setAppProblemsMsgEn((String)value.get(CONSTANT_APPPROBLEMSMSG_EN));
        }
        
        if (value.has(CONSTANT_SUGGESTUPDATE) && !value.get(CONSTANT_SUGGESTUPDATE).toString().equals("null")) {
            // Same string-or-boolean handling as appProblems.
            if (value.get(CONSTANT_SUGGESTUPDATE).getClass() == String.class) {
                returnValue.setSuggestUpdate(Boolean.parseBoolean((String)value.get(CONSTANT_SUGGESTUPDATE)));
            } else {
                returnValue.setSuggestUpdate((boolean)value.get(CONSTANT_SUGGESTUPDATE));
            }
        }
        
        if (value.has(CONSTANT_INFOMSG_EN) && !value.get(CONSTANT_INFOMSG_EN).toString().equals("null")) {
            returnValue.setInfoMsgEn((String)value.get(CONSTANT_INFOMSG_EN));
        }
        

        // A new DTO is built on each call, so the input JSON and earlier results are never shared
        // with it.
        return returnValue;
    }
    
    /**
     * @param object used to convert entity.UpdateDTO to a simple JSON
     * @return JSON object holding the non-null fields of the UpdateDTO
     */
    public JSONObject serialize(UpdateDTO object) throws JSONException {
        // A fresh JSONObject per call; a DTO whose fields are all null serializes to {}.
        JSONObject returnValue = new JSONObject();
        
        // Fields that are null are left out entirely rather than written as JSON null, so a
        // missing key in the output means the DTO field was null.
        if (object.getUrlAppStore() != null) {
            returnValue.put(CONSTANT_URLAPPSTORE, object.getUrlAppStore() == null ? JSONObject.NULL : object.getUrlAppStore());
        }
        
        // getAppProblems returns an object, since it is compared to null, and it is written as a
        // JSON boolean. For example, a string "true" read by create comes back out as the boolean
        // true.
        if (object.getAppProblems() != null) {
            returnValue.put(CONSTANT_APPPROBLEMS, object.getAppProblems() == null ? JSONObject.NULL : object.getAppProblems());
        }
        
        if (object.getInfoMsgEs() != null) {
            returnValue.put(CONSTANT_INFOMSG_ES, object.getInfoMsgEs() == null ? JSONObject.NULL : object.getInfoMsgEs());
        }
        
        if (object.getForceUpdate() != null) {
            returnValue.put(CONSTANT_FORCEUPDATE, object.getForceUpdate() == null ? JSONObject.NULL : object.getForceUpdate());
        }
        
        if (object.getAppProblemsMsgEs() != null) {
            returnValue.put(CONSTANT_APPPROBLEMSMSG_ES, object.getAppProblemsMsgEs() == null ? JSONObject.NULL : object.getAppProblemsMsgEs());
        }
        
        if (object.getAppStoreVersion() != null) {
            returnValue.put(CONSTANT_APPSTOREVERSION, object.getAppStoreVersion() == null ? JSONObject.NULL : object.getAppStoreVersion());
        }
        
        if (object.getShowInfoMsg() != null) {
            returnValue.put(CONSTANT_SHOWINFOMSG, object.getShowInfoMsg() == null ? JSONObject.NULL : object.getShowInfoMsg());
        }
        
        if (object.getAppProblemsMsgEn() != null) {
            returnValue.put(CONSTANT_APPPROBLEMSMSG_EN, object.getAppProblemsMsgEn() == null ? JSONObject.NULL : object.getAppProblemsMsgEn());
        }
        
        if (object.getSuggestUpdate() != null) {
            returnValue.put(CONSTANT_SUGGESTUPDATE, object.getSuggestUpdate() == null ? JSONObject.NULL : object.getSuggestUpdate());
        }
        
        if (object.getInfoMsgEn() != null) {
            returnValue.put(CONSTANT_INFOMSG_EN, object.getInfoMsgEn() == null ? JSONObject.NULL : object.getInfoMsgEn());
        }
        

        // The result has the same keys as create reads, limited to those fields that were set.
        return returnValue;
    }
}
