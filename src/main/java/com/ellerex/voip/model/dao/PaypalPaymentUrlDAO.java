package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.PaypalPaymentUrlDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the payment URL reply to its DTO and back. Status, url and error_desc are independent,
 * and any subset may be present.
 */
public final class PaypalPaymentUrlDAO {

    private static PaypalPaymentUrlDAO instance = new PaypalPaymentUrlDAO();
	private static final String CONSTANT_STATUS = "status";
	private static final String CONSTANT_URL = "url";
	private static final String CONSTANT_ERROR_DESC = "error_desc";

    private PaypalPaymentUrlDAO(){}

    /**
     * Returns DAO instance
     * @return instance DAO
     */
    public static PaypalPaymentUrlDAO getInstance(){
        return instance;
    }

    /**
     * Creates corresponding DTO for a JSONObject
     * @param value json object for creating corresponding DTO
     * @return corresponding DTO
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public PaypalPaymentUrlDTO create(JSONObject value) throws JSONException{
        PaypalPaymentUrlDTO returnValue = new PaypalPaymentUrlDTO();

        // Each field is set only when its key exists and its value does not print as "null", so
        // absent, JSON null and the text "null" all give a null field.
        if (value.has(CONSTANT_STATUS) && !value.get(CONSTANT_STATUS).toString().equals("null")){
            // Values must be JSON strings. A number or boolean throws ClassCastException, and the
            // whole conversion stops with no DTO returned.
            returnValue.setStatus((String) value.get(CONSTANT_STATUS));
        }
        if (value.has(CONSTANT_URL) && !value.get(CONSTANT_URL).toString().equals("null")){
            returnValue.setUrl((String) value.get(CONSTANT_URL));
        }
        if (value.has(CONSTANT_ERROR_DESC) && !value.get(CONSTANT_ERROR_DESC).toString().equals("null")){
            returnValue.setErrorDesc((String) value.get(CONSTANT_ERROR_DESC));
        }

        return returnValue;
    }

    /**
     * Creates corresponding JSONObject for a DTO. If attributes are null, the attributes will not appear in the JSONObject.
     * @param object DTO to serialize
     * @return JSONObject created
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public JSONObject serialize(PaypalPaymentUrlDTO object) throws JSONException {
        final JSONObject returnValue = new JSONObject();


        // A DTO with every field null yields an empty JSON object rather than null.
        if (object.getStatus() != null){
            returnValue.put(CONSTANT_STATUS, (object.getStatus()==null) ? JSONObject.NULL: object.getStatus());
        }

        if (object.getUrl()!=null){
            returnValue.put(CONSTANT_URL, (object.getUrl()==null) ? JSONObject.NULL: object.getUrl());
        }

        if (object.getErrorDesc()!=null){
            returnValue.put(CONSTANT_ERROR_DESC, (object.getErrorDesc()==null) ? JSONObject.NULL: object.getErrorDesc());
        }


        return returnValue;
    }
}
