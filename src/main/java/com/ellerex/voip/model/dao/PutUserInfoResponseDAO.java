package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.PutUserInfoResponseDTO;
import com.ellerex.voip.model.dto.UserInfoDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the user info update reply. The nested data object is parsed and written by
 * UserInfoDAO, so the two classes must stay in step.
 */
public final class PutUserInfoResponseDAO {

    private static PutUserInfoResponseDAO instance = new PutUserInfoResponseDAO();
	private static final String CONSTANT_RESPONSE_CODE = "response_code";
	private static final String CONSTANT_RESPONSE_DESCRIPTION = "response_description";
	private static final String CONSTANT_DATA = "data";

    private PutUserInfoResponseDAO(){}

    /**
     * Returns DAO instance
     * @return instance DAO
     */
    public static PutUserInfoResponseDAO getInstance(){
        return instance;
    }

    /**
     * Creates corresponding DTO for a JSONObject
     * @param value json object for creating corresponding DTO
     * @return corresponding DTO
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public PutUserInfoResponseDTO create(JSONObject value) throws JSONException{
        PutUserInfoResponseDTO returnValue = new PutUserInfoResponseDTO();

        // Absent, JSON null and the text "null" all leave the field null. A non-string value
        // throws ClassCastException.
        if (value.has(CONSTANT_RESPONSE_CODE) && !value.get(CONSTANT_RESPONSE_CODE).toString().equals("null")){
            returnValue.setResponseCode((String) value.get(CONSTANT_RESPONSE_CODE));
        }
        if (value.has(CONSTANT_RESPONSE_DESCRIPTION) && !value.get(CONSTANT_RESPONSE_DESCRIPTION).toString().equals("null")){
            returnValue.setResponseDescription((String) value.get(CONSTANT_RESPONSE_DESCRIPTION));
        }
        // Data is parsed only when present and not null. It must be a JSON object, otherwise the
        // cast throws ClassCastException, and errors from UserInfoDAO propagate.
        if (value.has(CONSTANT_DATA) && !value.get(CONSTANT_DATA).toString().equals("null")){
            UserInfoDTO data = UserInfoDAO.getInstance().create((JSONObject) value.get(CONSTANT_DATA));
            returnValue.setData(data);
        }

        return returnValue;
    }

    /**
     * Creates corresponding JSONObject for a DTO. If attributes are null, the attributes will not appear in the JSONObject.
     * @param object DTO to serialize
     * @return JSONObject created
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public JSONObject serialize(PutUserInfoResponseDTO object) throws JSONException {
        final JSONObject returnValue = new JSONObject();


        if (object.getResponseCode() != null){
            returnValue.put(CONSTANT_RESPONSE_CODE, (object.getResponseCode()==null) ? JSONObject.NULL: object.getResponseCode());
        }

        if (object.getResponseDescription()!=null){
            returnValue.put(CONSTANT_RESPONSE_DESCRIPTION, (object.getResponseDescription()==null) ? JSONObject.NULL: object.getResponseDescription());
        }

        if (object.getData()!=null){
            // Data is nested as the object UserInfoDAO builds, so create here can read it back.
            returnValue.put(CONSTANT_DATA, UserInfoDAO.getInstance().serialize(object.getData()));
        }


        return returnValue;
    }
}
