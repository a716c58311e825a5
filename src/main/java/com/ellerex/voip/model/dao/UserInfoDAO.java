package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.UserInfoDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * data access object class for DON-FON.
 * this class is a singleton object, it cannot be instantiated elsewhere and is immutable
 * all member of UserInfoDTO class can be converted to JSON from this class
 *
 */
public final class UserInfoDAO {

    private static final String CONSTANT_EMAIL = "email";
    private static final String CONSTANT_COD_COUNTRY = "cod_country";
    private static final String CONSTANT_CREDIT = "credit";
    private static final String CONSTANT_RATES_LIST_LAST_UPDATE = "rates_list_last_update";
    private static final String CONSTANT_PROMO_NOTIFICATIONS = "promo_notifications";
    
    /**
     * Built eagerly at class load, so getInstance never returns null.
     */
    private static UserInfoDAO instance = new UserInfoDAO();
    
    private UserInfoDAO() {};

    /**
     * returns the single instance of this class
     * @return get a single instance of data access object class for DON-FON.
     */
    public static UserInfoDAO getInstance() {
        return instance;
    }
    
    /**
     * @param value JSON object to read the fields of entity.UserInfoDTO from
     * @return a new UserInfoDTO filled with the non-null values of the JSON
     */
    public UserInfoDTO create(JSONObject value) throws JSONException {
        // Each call returns a new DTO, and keys outside the constants are ignored.
        UserInfoDTO returnValue = new UserInfoDTO();
        
        // Absent keys, JSON null and the text "null" are skipped, so such fields keep the new
        // DTO's value.
        if (value.has(CONSTANT_EMAIL) && !value.get(CONSTANT_EMAIL).toString().equals("null")) {
            returnValue.setEmail((String)value.get(CONSTANT_EMAIL));
        }
        
        if (value.has(CONSTANT_COD_COUNTRY) && !value.get(CONSTANT_COD_COUNTRY).toString().equals("null")) {
            returnValue.setCodCountry((String)value.get(CONSTANT_COD_COUNTRY));
        }
        
        // credit must arrive as a JSON string such as "5.00"; a bare number like 5.0 fails the
        // cast with ClassCastException.
        if (value.has(CONSTANT_CREDIT) && !value.get(CONSTANT_CREDIT).toString().equals("null")) {
            returnValue.setCredit((String)value.get(CONSTANT_CREDIT));
        }
        
        if (value.has(CONSTANT_RATES_LIST_LAST_UPDATE) && !value.get(CONSTANT_RATES_LIST_LAST_UPDATE).toString().equals("null")) {
            returnValue.setRatesListLastUpdate((String)value.get(CONSTANT_RATES_LIST_LAST_UPDATE));
        }
        
        if (value.has(CONSTANT_PROMO_NOTIFICATIONS) && !value.get(CONSTANT_PROMO_NOTIFICATIONS).toString().equals("null")) {
            // promo_notifications is read as a string, not a boolean, so a JSON true fails the
            // cast.
            returnValue.setPromoNotifications((String)value.get(CONSTANT_PROMO_NOTIFICATIONS));
        }
        

        return returnValue;
    }
    
    /**
     * @param object used to convert entity.UserInfoDTO to a simple JSON
     * @return JSON object holding the non-null fields of the UserInfoDTO
     */
    public JSONObject serialize(UserInfoDTO object) throws JSONException {
        // Null fields are left out, not written as JSON null. create reads missing and null alike,
        // so a round trip keeps them unset.
        JSONObject returnValue = new JSONObject();
        
        if (object.getEmail() != null) {
            returnValue.put(CONSTANT_EMAIL, object.getEmail() == null ? JSONObject.NULL : object.getEmail());
        }
        
        if (object.getCodCountry() != null) {
            returnValue.put(CONSTANT_COD_COUNTRY, object.getCodCountry() == null ? JSONObject.NULL : object.getCodCountry());
        }
        
        if (object.getCredit() != null) {
            returnValue.put(CONSTANT_CREDIT, object.getCredit() == null ? JSONObject.NULL : object.getCredit());
        }
        
        if (object.getRatesListLastUpdate() != null) {
            returnValue.put(CONSTANT_RATES_LIST_LAST_UPDATE, object.getRatesListLastUpdate() == null ? JSONObject.NULL : object.getRatesListLastUpdate());
        }
        
        if (object.getPromoNotifications() != null) {
            returnValue.put(CONSTANT_PROMO_NOTIFICATIONS, object.getPromoNotifications() == null ? JSONObject.NULL : object.getPromoNotifications());
        }
        

        return returnValue;
    }
}
