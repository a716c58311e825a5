package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.WebCallDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * data access object class for DON-FON.
 * this class is a singleton object, it cannot be instantiated elsewhere and is immutable
 * all member of WebCallDTO class can be converted to JSON from this class
 *
 */
public final class WebCallDAO {

    /**
     * These SIP keys use the same names as in UserDAO, so the same JSON field names fill both
     * DTOs.
     */
    private static final String CONSTANT_DOMAIN_SIP = "domain_sip";
    private static final String CONSTANT_IP_SIP = "ip_sip";
    private static final String CONSTANT_PASSWORD_SIP = "password_sip";
    private static final String CONSTANT_USERNAME_SIP = "username_sip";
    private static final String CONSTANT_FEEDBACK = "feedback";
    private static final String CONSTANT_ID_WEBCALL = "id_webcall";
    
    /**
     * Built eagerly at class load, so getInstance never returns null.
     */
    private static WebCallDAO instance = new WebCallDAO();
    
    private WebCallDAO() {};

    /**
     * returns the single instance of this class
     * @return get a single instance of data access object class for DON-FON.
     */
    public static WebCallDAO getInstance() {
        return instance;
    }
    
    /**
     * @param value JSON object to read the fields of entity.WebCallDTO from
     * @return a new WebCallDTO filled with the non-null values of the JSON
     */
    public WebCallDTO create(JSONObject value) throws JSONException {
        // Each call returns a new DTO. Unknown keys are ignored, and a null argument throws
        // NullPointerException.
        WebCallDTO returnValue = new WebCallDTO();
        
        // Absent keys, JSON null and the string "null" are skipped, leaving the field as the new
        // DTO has it.
        if (value.has(CONSTANT_DOMAIN_SIP) && !value.get(CONSTANT_DOMAIN_SIP).toString().equals("null")) {
            returnValue.setDomainSip((String)value.get(CONSTANT_DOMAIN_SIP));
        }
        
        if (value.has(CONSTANT_IP_SIP) && !value.get(CONSTANT_IP_SIP).toString().equals("null")) {
            returnValue.setIpSip((String)value.get(CONSTANT_IP_SIP));
        }
        
        if (value.has(CONSTANT_PASSWORD_SIP) && !value.get(CONSTANT_PASSWORD_SIP).toString().equals("null")) {
            returnValue.setPasswordSip((String)value.get(CONSTANT_PASSWORD_SIP));
        }
        
        if (value.has(CONSTANT_USERNAME_SIP) && !value.get(CONSTANT_USERNAME_SIP).toString().equals("null")) {
            returnValue.setUsernameSip((String)value.get(CONSTANT_USERNAME_SIP));
        }
        
        if (value.has(CONSTANT_FEEDBACK) && !value.get(CONSTANT_FEEDBACK).toString().equals("null")) {
            returnValue.setFeedback((String)value.get(CONSTANT_FEEDBACK));
        }
        
        if (value.has(CONSTANT_ID_WEBCALL) && !value.get(CONSTANT_ID_WEBCALL).toString().equals("null")) {
            // id_webcall must be a JSON string; a numeric id such as 7 fails the cast with
            // ClassCastException.
            returnValue.setIdWebcall((String)value.get(CONSTANT_ID_WEBCALL));
        }
        

        return returnValue;
    }
    
    /**
     * @param object used to convert entity.WebCallDTO to a simple JSON
     * @return JSON object holding the non-null fields of the WebCallDTO
     */
    public JSONObject serialize(WebCallDTO object) throws JSONException {
        // Null fields are omitted instead of written as JSON null. create treats a missing key
        // like null, so unset fields survive a round trip.
        JSONObject returnValue = new JSONObject();
        
        if (object.getDomainSip() != null) {
            returnValue.put(CONSTANT_DOMAIN_SIP, object.getDomainSip() == null ? JSONObject.NULL : object.getDomainSip());
        }
        
        if (object.getIpSip() != null) {
            returnValue.put(CONSTANT_IP_SIP, object.getIpSip() == null ? JSONObject.NULL : object.getIpSip());
        }
        
        if (object.getPasswordSip() != null) {
            returnValue.put(CONSTANT_PASSWORD_SIP, object.getPasswordSip() == null ? JSONObject.NULL : object.getPasswordSip());
        }
        
        if (object.getUsernameSip() != null) {
            returnValue.put(CONSTANT_USERNAME_SIP, object.getUsernameSip() == null ? JSONObject.NULL : object.getUsernameSip());
        }
        
        if (object.getFeedback() != null) {
            returnValue.put(CONSTANT_FEEDBACK, object.getFeedback() == null ? JSONObject.NULL : object.getFeedback());
        }
        
        if (object.getIdWebcall() != null) {
            returnValue.put(CONSTANT_ID_WEBCALL, object.getIdWebcall() == null ? JSONObject.NULL : object.getIdWebcall());
        }
        

        return returnValue;
    }
}
