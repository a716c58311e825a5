package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.LogoutResponseDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between the logout reply JSON and its DTO. The class holds only constant keys and no
 * per-call state, so the single shared instance can serve every caller.
 */
public final class LogoutResponseDAO {

    private static LogoutResponseDAO instance = new LogoutResponseDAO();
	private static final String CONSTANT_RESPONSE_CODE = "response_code";
	private static final String CONSTANT_RESPONSE_DESCRIPTION = "response_description";

    private LogoutResponseDAO(){}

    /**
     * Returns DAO instance
     * @return instance DAO
     */
    public static LogoutResponseDAO getInstance(){
        return instance;
    }

    /**
     * Creates corresponding DTO for a JSONObject
     * @param value json object for creating corresponding DTO
     * @return corresponding DTO
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public LogoutResponseDTO create(JSONObject value) throws JSONException{
        LogoutResponseDTO returnValue = new LogoutResponseDTO();

        // A missing key and a JSON null both leave the field unset, because JSONObject.NULL prints
        // as "null". A string whose text is "null" is skipped the same way.
        if (value.has(CONSTANT_RESPONSE_CODE) && !value.get(CONSTANT_RESPONSE_CODE).toString().equals("null")){
            // The value must be a JSON string. A number here throws ClassCastException, not
            // JSONException.
            returnValue.setResponseCode((String) value.get(CONSTANT_RESPONSE_CODE));
        }
        if (value.has(CONSTANT_RESPONSE_DESCRIPTION) && !value.get(CONSTANT_RESPONSE_DESCRIPTION).toString().equals("null")){
            returnValue.setResponseDescription((String)value.get(CONSTANT_RESPONSE_DESCRIPTION));
        }

        return returnValue;
    }

    /**
     * Creates corresponding JSONObject for a DTO. If attributes are null, the attributes will not appear in the JSONObject.
     * @param object DTO to serialize
     * @return JSONObject created
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public JSONObject serialize(LogoutResponseDTO object) throws JSONException {
        final JSONObject returnValue = new JSONObject();


        // Keys come from the same constants create reads, so a DTO with both fields set
        // round-trips unchanged.
        if (object.getResponseCode() != null){
            returnValue.put(CONSTANT_RESPONSE_CODE, (object.getResponseCode()==null) ? JSONObject.NULL: object.getResponseCode());
        }

        if (object.getResponseDescription()!=null){
            returnValue.put(CONSTANT_RESPONSE_DESCRIPTION, (object.getResponseDescription()==null) ? JSONObject.NULL: object.getResponseDescription());
        }


        return returnValue;
    }
}
