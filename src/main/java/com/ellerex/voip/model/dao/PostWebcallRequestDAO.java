package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.PostWebcallRequestDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the webcall request body. All three fields are plain strings, and no format
 * check is made on the destination.
 */
public final class PostWebcallRequestDAO {

    private static PostWebcallRequestDAO instance = new PostWebcallRequestDAO();
	private static final String CONSTANT_ID_ACC = "id_acc";
	private static final String CONSTANT_ID_USER = "id_user";
	private static final String CONSTANT_DESTINATION = "destination";

    private PostWebcallRequestDAO(){}

    /**
     * Returns DAO instance
     * @return instance DAO
     */
    public static PostWebcallRequestDAO getInstance(){
        return instance;
    }

    /**
     * Creates corresponding DTO for a JSONObject
     * @param value json object for creating corresponding DTO
     * @return corresponding DTO
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public PostWebcallRequestDTO create(JSONObject value) throws JSONException{
        PostWebcallRequestDTO returnValue = new PostWebcallRequestDTO();

        // A field is copied only when its key exists and its value does not print as "null".
        // Otherwise it stays null on the DTO.
        if (value.has(CONSTANT_ID_ACC) && !value.get(CONSTANT_ID_ACC).toString().equals("null")){
            returnValue.setIdAcc((String) value.get(CONSTANT_ID_ACC));
        }
        if (value.has(CONSTANT_ID_USER) && !value.get(CONSTANT_ID_USER).toString().equals("null")){
            returnValue.setIdUser((String) value.get(CONSTANT_ID_USER));
        }
        if (value.has(CONSTANT_DESTINATION) && !value.get(CONSTANT_DESTINATION).toString().equals("null")){
            // The destination must be a JSON string. A destination sent as a number throws
            // ClassCastException, so callers must quote it.
            returnValue.setDestination((String) value.get(CONSTANT_DESTINATION));
        }

        return returnValue;
    }

    /**
     * Creates corresponding JSONObject for a DTO. If attributes are null, the attributes will not appear in the JSONObject.
     * @param object DTO to serialize
     * @return JSONObject created
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public JSONObject serialize(PostWebcallRequestDTO object) throws JSONException {
        final JSONObject returnValue = new JSONObject();


        // Null fields are left out, so the request carries only the fields the caller set.
        if (object.getIdAcc() != null){
            returnValue.put(CONSTANT_ID_ACC, (object.getIdAcc()==null) ? JSONObject.NULL: object.getIdAcc());
        }

        if (object.getIdUser()!=null){
            returnValue.put(CONSTANT_ID_USER, (object.getIdUser()==null) ? JSONObject.NULL: object.getIdUser());
        }

        if (object.getDestination()!=null){
            returnValue.put(CONSTANT_DESTINATION, (object.getDestination()==null) ? JSONObject.NULL: object.getDestination());
        }


        return returnValue;
    }
}
