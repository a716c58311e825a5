package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.RecoverPasswordRequestDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the password recovery request, which has a single username field.
 */
public final class RecoverPasswordRequestDAO {

    private static RecoverPasswordRequestDAO instance = new RecoverPasswordRequestDAO();
	private static final String CONSTANT_USERNAME = "username";

    private RecoverPasswordRequestDAO(){}

    /**
     * Returns DAO instance
     * @return instance DAO
     */
    public static RecoverPasswordRequestDAO getInstance(){
        return instance;
    }

    /**
     * Creates corresponding DTO for a JSONObject
     * @param value json object for creating corresponding DTO
     * @return corresponding DTO
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public RecoverPasswordRequestDTO create(JSONObject value) throws JSONException{
        RecoverPasswordRequestDTO returnValue = new RecoverPasswordRequestDTO();

        // The username is set only when its key exists and its value does not print as "null". It
        // must be a JSON string, otherwise ClassCastException is thrown.
        if (value.has(CONSTANT_USERNAME) && !value.get(CONSTANT_USERNAME).toString().equals("null")){
            returnValue.setUsername((String) value.get(CONSTANT_USERNAME));
        }

        return returnValue;
    }

    /**
     * Creates corresponding JSONObject for a DTO. If attributes are null, the attributes will not appear in the JSONObject.
     * @param object DTO to serialize
     * @return JSONObject created
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public JSONObject serialize(RecoverPasswordRequestDTO object) throws JSONException {
        final JSONObject returnValue = new JSONObject();


        // With no username set, the result is an empty object, not null.
        if (object.getUsername() != null){
            returnValue.put(CONSTANT_USERNAME, (object.getUsername()==null) ? JSONObject.NULL: object.getUsername());
        }


        return returnValue;
    }
}
