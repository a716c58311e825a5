package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.PostFeedbackRequestDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the feedback request body with the keys id_acc, id_user, id_webcall and
 * feedback_score.
 */
public final class PostFeedbackRequestDAO {

    private static PostFeedbackRequestDAO instance = new PostFeedbackRequestDAO();
	private static final String CONSTANT_ID_ACC = "id_acc";
	private static final String CONSTANT_ID_USER = "id_user";
	private static final String CONSTANT_ID_WEBCALL = "id_webcall";
	/**
	 * The score travels as a string in both directions, so a numeric score has to be turned into
	 * text before it is set on the DTO.
	 */
	private static final String CONSTANT_FEEDBACK_SCORE = "feedback_score";

    private PostFeedbackRequestDAO(){}

    /**
     * Returns DAO instance
     * @return instance DAO
     */
    public static PostFeedbackRequestDAO getInstance(){
        return instance;
    }

    /**
     * Creates corresponding DTO for a JSONObject
     * @param value json object for creating corresponding DTO
     * @return corresponding DTO
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public PostFeedbackRequestDTO create(JSONObject value) throws JSONException{
        PostFeedbackRequestDTO returnValue = new PostFeedbackRequestDTO();

        // An absent key, a JSON null and the text "null" all leave the matching DTO field null.
        if (value.has(CONSTANT_ID_ACC) && !value.get(CONSTANT_ID_ACC).toString().equals("null")){
            returnValue.setIdAcc((String) value.get(CONSTANT_ID_ACC));
        }
        if (value.has(CONSTANT_ID_USER) && !value.get(CONSTANT_ID_USER).toString().equals("null")){
            returnValue.setIdUser((String) value.get(CONSTANT_ID_USER));
        }
        if (value.has(CONSTANT_ID_WEBCALL) && !value.get(CONSTANT_ID_WEBCALL).toString().equals("null")){
            returnValue.setIdWebcall((String) value.get(CONSTANT_ID_WEBCALL));
        }
        if (value.has(CONSTANT_FEEDBACK_SCORE) && !value.get(CONSTANT_FEEDBACK_SCORE).toString().equals("null")){
            // A score sent as a JSON number, for example 5 instead of "5", throws
            // ClassCastException here instead of being converted.
            returnValue.setFeedbackScore((String) value.get(CONSTANT_FEEDBACK_SCORE));
        }

        return returnValue;
    }

    /**
     * Creates corresponding JSONObject for a DTO. If attributes are null, the attributes will not appear in the JSONObject.
     * @param object DTO to serialize
     * @return JSONObject created
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public JSONObject serialize(PostFeedbackRequestDTO object) throws JSONException {
        final JSONObject returnValue = new JSONObject();


        // Fields left null on the DTO are not written, so a request without a score has no
        // feedback_score key at all.
        if (object.getIdAcc() != null){
            returnValue.put(CONSTANT_ID_ACC, (object.getIdAcc()==null) ? JSONObject.NULL: object.getIdAcc());
        }

        if (object.getIdUser()!=null){
            returnValue.put(CONSTANT_ID_USER, (object.getIdUser()==null) ? JSONObject.NULL: object.getIdUser());
        }

        if (object.getIdWebcall()!=null){
            returnValue.put(CONSTANT_ID_WEBCALL, (object.getIdWebcall()==null) ? JSONObject.NULL: object.getIdWebcall());
        }

        if (object.getFeedbackScore()!=null){
            returnValue.put(CONSTANT_FEEDBACK_SCORE, (object.getFeedbackScore()==null) ? JSONObject.NULL: object.getFeedbackScore());
        }


        return returnValue;
    }
}
