package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.RecoverPasswordResponseDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the password recovery reply JSON to its DTO and back. It maps only response_code and
 * response_description.
 */
public final class RecoverPasswordResponseDAO {

    private static RecoverPasswordResponseDAO instance = new RecoverPasswordResponseDAO();
	private static final String CONSTANT_RESPONSE_CODE = "response_code";
	private static final String CONSTANT_RESPONSE_DESCRIPTION = "response_description";

    private RecoverPasswordResponseDAO(){}

    /**
     * Returns DAO instance
     * @return instance DAO
     */
    public static RecoverPasswordResponseDAO getInstance(){
        return instance;
    }

    /**
     * Creates corresponding DTO for a JSONObject
     * @param value json object for creating corresponding DTO
     * @return corresponding DTO
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public RecoverPasswordResponseDTO create(JSONObject value) throws JSONException{
        RecoverPasswordResponseDTO returnValue = new RecoverPasswordResponseDTO();

        // Absent, JSON null and the text "null" all leave the field null.
        if (value.has(CONSTANT_RESPONSE_CODE) && !value.get(CONSTANT_RESPONSE_CODE).toString().equals("null")){
            // The code must be a JSON string. A numeric response_code throws ClassCastException
            // rather than JSONException.
            returnValue.setResponseCode((String) value.get(CONSTANT_RESPONSE_CODE));
        }
        if (value.has(CONSTANT_RESPONSE_DESCRIPTION) && !value.get(CONSTANT_RESPONSE_DESCRIPTION).toString().equals("null")){
            returnValue.setResponseDescription((String) value.get(CONSTANT_RESPONSE_DESCRIPTION));
        }

        return returnValue;
    }

    /**
     * Creates corresponding JSONObject for a DTO. If attributes are null, the attributes will not appear in the JSONObject.
     * @param object DTO to serialize
     * @return JSONObject created
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public JSONObject serialize(RecoverPasswordResponseDTO object) throws JSONException {
        final JSONObject returnValue = new JSONObject();


        // Keys match those read by create, so non-null fields round-trip. An all-null DTO gives an
        // empty object.
        if (object.getResponseCode() != null){
            returnValue.put(CONSTANT_RESPONSE_CODE, (object.getResponseCode()==null) ? JSONObject.NULL: object.getResponseCode());
        }

        if (object.getResponseDescription()!=null){
            returnValue.put(CONSTANT_RESPONSE_DESCRIPTION, (object.getResponseDescription()==null) ? JSONObject.NULL: object.getResponseDescription());
        }


        return returnValue;
    }
}
