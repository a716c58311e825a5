package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.UserDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * data access object class for DON-FON.
 * this class is a singleton object, it cannot be instantiated elsewhere and is immutable
 * all member of UserDTO class can be converted to JSON from this class
 *
 */
public final class UserDAO {

    /**
     * Each key is used both for reading and for writing, so renaming one changes both directions.
     */
    private static final String CONSTANT_ID_USER = "id_user";
    private static final String CONSTANT_AUTHTOKEN = "authtoken";
    private static final String CONSTANT_ID_ACCOUNT = "id_account";
    private static final String CONSTANT_DOMAIN_SIP = "domain_sip";
    private static final String CONSTANT_IP_SIP = "ip_sip";
    private static final String CONSTANT_PASSWORD_SIP = "password_sip";
    private static final String CONSTANT_USERNAME_SIP = "username_sip";
    
    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static UserDAO instance = new UserDAO();
    
    private UserDAO() {};

    /**
     * returns the single instance of this class
     * @return get a single instance of data access object class for DON-FON.
     */
    public static UserDAO getInstance() {
        return instance;
    }
    
    /**
     * @param value JSON object to read the fields of entity.UserDTO from
     * @return a new UserDTO filled with the non-null values of the JSON
     */
    public UserDTO create(JSONObject value) throws JSONException {
        // Unknown keys are ignored and each call returns a new DTO. A null argument throws
        // NullPointerException at the first has() call.
        UserDTO returnValue = new UserDTO();
        
        // Absent keys, JSON null and the string "null" are all skipped, leaving the field as the
        // new DTO has it.
        if (value.has(CONSTANT_ID_USER) && !value.get(CONSTANT_ID_USER).toString().equals("null")) {
            // Each value must be a JSON string; a numeric id such as 42 fails the cast with
            // ClassCastException.
            returnValue.setIdUser((String)value.get(CONSTANT_ID_USER));
        }
        
        if (value.has(CONSTANT_AUTHTOKEN) && !value.get(CONSTANT_AUTHTOKEN).toString().equals("null")) {
            returnValue.setAuthtoken((String)value.get(CONSTANT_AUTHTOKEN));
        }
        
        if (value.has(CONSTANT_ID_ACCOUNT) && !value.get(CONSTANT_ID_ACCOUNT).toString().equals("null")) {
            // Ids are read only as strings; a numeric JSON id is not converted.
            returnValue.setIdAccount((String)value.get(CONSTANT_ID_ACCOUNT));
        }
        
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
        

        return returnValue;
    }
    
    /**
     * @param object used to convert entity.UserDTO to a simple JSON
     * @return JSON object holding the non-null fields of the UserDTO
     */
    public JSONObject serialize(UserDTO object) throws JSONException {
        // Null fields are omitted rather than written as JSON null. create treats a missing key
        // like null, so unset fields stay unset after a round trip.
        JSONObject returnValue = new JSONObject();
        
        if (object.getIdUser() != null) {
            returnValue.put(CONSTANT_ID_USER, object.getIdUser() == null ? JSONObject.NULL : object.getIdUser());
        }
        
        if (object.getAuthtoken() != null) {
            returnValue.put(CONSTANT_AUTHTOKEN, object.getAuthtoken() == null ? JSONObject.NULL : object.getAuthtoken());
        }
        
        if (object.getIdAccount() != null) {
            returnValue.put(CONSTANT_ID_ACCOUNT, object.getIdAccount() == null ? JSONObject.NULL : object.getIdAccount());
        }
        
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
        

        return returnValue;
    }
}
