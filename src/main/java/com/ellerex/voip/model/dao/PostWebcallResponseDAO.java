package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.PostWebcallResponseDTO;
import com.ellerex.voip.model.dto.WebCallDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the webcall reply to its DTO. The nested data object is handed to WebCallDAO, so both
 * classes must agree on its shape.
 */
public final class PostWebcallResponseDAO {

    private static PostWebcallResponseDAO instance = new PostWebcallResponseDAO();
	private static final String CONSTANT_RESPONSE_CODE = "response_code";
	private static final String CONSTANT_RESPONSE_DESCRIPTION = "response_description";
	private static final String CONSTANT_DATA = "data";

    private PostWebcallResponseDAO(){}

    /**
     * Returns DAO instance
     * @return instance DAO
     */
    public static PostWebcallResponseDAO getInstance(){
        return instance;
    }

    /**
     * Creates corresponding DTO for a JSONObject
     * @param value json object for creating corresponding DTO
     * @return corresponding DTO
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public PostWebcallResponseDTO create(JSONObject value) throws JSONException{
        PostWebcallResponseDTO returnValue = new PostWebcallResponseDTO();

        if (value.has(CONSTANT_RESPONSE_CODE) && !value.get(CONSTANT_RESPONSE_CODE).toString().equals("null")){
            returnValue.setResponseCode((String) value.get(CONSTANT_RESPONSE_CODE));
        }
        if (value.has(CONSTANT_RESPONSE_DESCRIPTION) && !value.get(CONSTANT_RESPONSE_DESCRIPTION).toString().equals("null")){
            returnValue.setResponseDescription((String) value.get(CONSTANT_RESPONSE_DESCRIPTION));
        }
        // A missing data key or a JSON null data leaves the DTO's data null without calling
        // WebCallDAO.
        if (value.has(CONSTANT_DATA) && !value.get(CONSTANT_DATA).toString().equals("null")){
            // Data must be a JSON object. An array or string here throws ClassCastException, and a
            // JSONException from WebCallDAO propagates out of this method.
            WebCallDTO data = WebCallDAO.getInstance().create((JSONObject) value.get(CONSTANT_DATA));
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
    public JSONObject serialize(PostWebcallResponseDTO object) throws JSONException {
        final JSONObject returnValue = new JSONObject();


        if (object.getResponseCode() != null){
            returnValue.put(CONSTANT_RESPONSE_CODE, (object.getResponseCode()==null) ? JSONObject.NULL: object.getResponseCode());
        }

        if (object.getResponseDescription()!=null){
            returnValue.put(CONSTANT_RESPONSE_DESCRIPTION, (object.getResponseDescription()==null) ? JSONObject.NULL: object.getResponseDescription());
        }

        if (object.getData()!=null){
            // Data is written as a nested object built by WebCallDAO, which matches what create
            // reads back.
            returnValue.put(CONSTANT_DATA, WebCallDAO.getInstance().serialize(object.getData()));
        }


        return returnValue;
    }
}
