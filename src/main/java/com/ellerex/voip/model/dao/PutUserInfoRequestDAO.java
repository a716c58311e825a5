package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.PutUserInfoRequestDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the user info update body with six string fields. Every field is optional on
 * both sides.
 */
public final class PutUserInfoRequestDAO {

    private static PutUserInfoRequestDAO instance = new PutUserInfoRequestDAO();
	private static final String CONSTANT_ID_ACC = "id_acc";
	private static final String CONSTANT_ID_USER = "id_user";
	private static final String CONSTANT_EMAIL = "email";
	private static final String CONSTANT_COD_COUNTRY = "cod_country";
	private static final String CONSTANT_PASSWORD = "password";
	/**
	 * promo_notifications is held as a string, not a boolean. A JSON true or false in the input
	 * throws ClassCastException in create.
	 */
	private static final String CONSTANT_PROMO_NOTIFICATIONS = "promo_notifications";

    private PutUserInfoRequestDAO(){}

    /**
     * Returns DAO instance
     * @return instance DAO
     */
    public static PutUserInfoRequestDAO getInstance(){
        return instance;
    }

    /**
     * Creates corresponding DTO for a JSONObject
     * @param value json object for creating corresponding DTO
     * @return corresponding DTO
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public PutUserInfoRequestDTO create(JSONObject value) throws JSONException{
        PutUserInfoRequestDTO returnValue = new PutUserInfoRequestDTO();

        // Each field is copied only when its key exists and its value does not print as "null". An
        // empty input object gives a DTO with all six fields null.
        if (value.has(CONSTANT_ID_ACC) && !value.get(CONSTANT_ID_ACC).toString().equals("null")){
            returnValue.setIdAcc((String) value.get(CONSTANT_ID_ACC));
        }
        if (value.has(CONSTANT_ID_USER) && !value.get(CONSTANT_ID_USER).toString().equals("null")){
            returnValue.setIdUser((String) value.get(CONSTANT_ID_USER));
        }
        if (value.has(CONSTANT_EMAIL) && !value.get(CONSTANT_EMAIL).toString().equals("null")){
            returnValue.setEmail((String) value.get(CONSTANT_EMAIL));
        }
        if (value.has(CONSTANT_COD_COUNTRY) && !value.get(CONSTANT_COD_COUNTRY).toString().equals("null")){
            returnValue.setCodCountry((String) value.get(CONSTANT_COD_COUNTRY));
        }
        if (value.has(CONSTANT_PASSWORD) && !value.get(CONSTANT_PASSWORD).toString().equals("null")){
            // The password is copied exactly as received. This class does no hashing or other
            // transformation in either direction.
            returnValue.setPassword((String) value.get(CONSTANT_PASSWORD));
        }
        if (value.has(CONSTANT_PROMO_NOTIFICATIONS) && !value.get(CONSTANT_PROMO_NOTIFICATIONS).toString().equals("null")){
            returnValue.setPromoNotifications((String) value.get(CONSTANT_PROMO_NOTIFICATIONS));
        }

        return returnValue;
    }

    /**
     * Creates corresponding JSONObject for a DTO. If attributes are null, the attributes will not appear in the JSONObject.
     * @param object DTO to serialize
     * @return JSONObject created
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public JSONObject serialize(PutUserInfoRequestDTO object) throws JSONException {
        final JSONObject returnValue = new JSONObject();


        // Only fields set on the DTO are written. A request with just the email set produces a
        // single-key object, for example {"email":"x"}.
        if (object.getIdAcc() != null){
            returnValue.put(CONSTANT_ID_ACC, (object.getIdAcc()==null) ? JSONObject.NULL: object.getIdAcc());
        }

        if (object.getIdUser()!=null){
            returnValue.put(CONSTANT_ID_USER, (object.getIdUser()==null) ? JSONObject.NULL: object.getIdUser());
        }

        if (object.getEmail()!=null){
            returnValue.put(CONSTANT_EMAIL, (object.getEmail()==null) ? JSONObject.NULL: object.getEmail());
        }

        if (object.getCodCountry()!=null){
            returnValue.put(CONSTANT_COD_COUNTRY, (object.getCodCountry()==null) ? JSONObject.NULL: object.getCodCountry());
        }

        if (object.getPassword()!=null){
            returnValue.put(CONSTANT_PASSWORD, (object.getPassword()==null) ? JSONObject.NULL: object.getPassword());
        }

        if (object.getPromoNotifications()!=null){
            returnValue.put(CONSTANT_PROMO_NOTIFICATIONS, (object.getPromoNotifications()==null) ? JSONObject.NULL: object.getPromoNotifications());
        }


        return returnValue;
    }
}
