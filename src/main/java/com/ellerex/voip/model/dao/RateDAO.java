/*
 * Converts rate records between JSON objects and RateDTO in both directions, using one shared set
 * of key names. create reads up to eight string fields from a JSONObject and sets each one on a
 * new DTO. serialize writes each non-null DTO field back under the same key. The class has no
 * instance fields, so the single shared instance keeps no state between calls.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.RateDTO;

import org.json.JSONException;
import org.json.JSONObject;

public final class RateDAO {

    /**
     * The instance is created eagerly when the class loads. It has no per-call state, so callers
     * can share it freely.
     */
    private static RateDAO instance = new RateDAO();
	/**
	 * create and serialize both use these keys, so renaming one changes how that field is read and
	 * how it is written.
	 */
	private static final String CONSTANT_AMOUNT = "amount";
	private static final String CONSTANT_CHARINDEX = "charindex";
	private static final String CONSTANT_NAMEORDER = "nameorder";
	private static final String CONSTANT_COD_COUNTRY = "cod_country";
	private static final String CONSTANT_ENABLE = "enable";
	private static final String CONSTANT_DESTINATION = "destination";
	private static final String CONSTANT_DESTINATION_CODE = "destination_code";
	private static final String CONSTANT_DESTINATION_RATE = "destination_rate";

    /**
     * The private constructor makes getInstance the only way to get an instance.
     */
    private RateDAO(){}

    /**
     * Returns DAO instance
     * @return instance DAO
     */
    public static RateDAO getInstance(){
        return instance;
    }

    /**
     * Creates corresponding DTO for a JSONObject
     * @param value json object for creating corresponding DTO
     * @return corresponding DTO
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public RateDTO create(JSONObject value) throws JSONException{
        // Any key skipped below is never set on this DTO, so that field keeps whatever the DTO
        // starts with.
        RateDTO returnValue = new RateDTO();

        // A key is skipped when it is absent, and also when its value prints as "null". That
        // covers JSONObject.NULL as well as the literal string "null", so {"amount":null} leaves
        // amount unset. Non-null values are cast to String, so a numeric value such as 0.05 makes
        // the cast throw ClassCastException.
        if (value.has(CONSTANT_AMOUNT) && !value.get(CONSTANT_AMOUNT).toString().equals("null")){
            returnValue.setAmount((String) value.get(CONSTANT_AMOUNT));
        }
        if (value.has(CONSTANT_CHARINDEX) && !value.get(CONSTANT_CHARINDEX).toString().equals("null")){
            returnValue.setCharindex((String) value.get(CONSTANT_CHARINDEX));
        }
        if (value.has(CONSTANT_NAMEORDER) && !value.get(CONSTANT_NAMEORDER).toString().equals("null")){
            returnValue.setNameorder((String) value.get(CONSTANT_NAMEORDER));
        }
        if (value.has(CONSTANT_COD_COUNTRY) && !value.get(CONSTANT_COD_COUNTRY).toString().equals("null")){
            returnValue.setCodCountry((String) value.get(CONSTANT_COD_COUNTRY));
        }
        // enable is read as a String like every other field, so a JSON boolean here fails the cast
        // instead of being converted.
        if (value.has(CONSTANT_ENABLE) && !value.get(CONSTANT_ENABLE).toString().equals("null")){
            returnValue.setEnable((String) value.get(CONSTANT_ENABLE));
        }
        if (value.has(CONSTANT_DESTINATION) && !value.get(CONSTANT_DESTINATION).toString().equals("null")){
            returnValue.setDestination((String) value.get(CONSTANT_DESTINATION));
        }
        if (value.has(CONSTANT_DESTINATION_CODE) && !value.get(CONSTANT_DESTINATION_CODE).toString().equals("null")){
            returnValue.setDestinationCode((String) value.get(CONSTANT_DESTINATION_CODE));
        }
        if (value.has(CONSTANT_DESTINATION_RATE) && !value.get(CONSTANT_DESTINATION_RATE).toString().equals("null")){
            returnValue.setDestinationRate((String) value.get(CONSTANT_DESTINATION_RATE));
        }

        return returnValue;
    }

    /**
     * Creates corresponding JSONObject for a DTO. If attributes are null, the attributes will not appear in the JSONObject.
     * @param object DTO to serialize
     * @return JSONObject created
     * @throws JSONException Used when there has been an error in the creation of the access.
     */
    public JSONObject serialize(RateDTO object) throws JSONException {
        final JSONObject returnValue = new JSONObject();


        // Each field is written only when it is non-null, so unset fields are left out of the JSON
        // rather than written as null. For example, a DTO with only amount "1" produces
        // {"amount":"1"}.
        if (object.getAmount() != null){
            returnValue.put(CONSTANT_AMOUNT, (object.getAmount()==null) ? JSONObject.NULL: object.getAmount());
        }

        if (object.getCharindex()!=null){
            returnValue.put(CONSTANT_CHARINDEX, (object.getCharindex()==null) ? JSONObject.NULL: object.getCharindex());
        }

        if (object.getNameorder()!=null){
            returnValue.put(CONSTANT_NAMEORDER, (object.getNameorder()==null) ? JSONObject.NULL: object.getNameorder());
        }

        if (object.getCodCountry()!=null){
            returnValue.put(CONSTANT_COD_COUNTRY, (object.getCodCountry()==null) ? JSONObject.NULL: object.getCodCountry());
        }

        if (object.getEnable()!=null){
            returnValue.put(CONSTANT_ENABLE, (object.getEnable()==null) ? JSONObject.NULL: object.getEnable());
        }

        if (object.getDestination()!=null){
            returnValue.put(CONSTANT_DESTINATION, (object.getDestination()==null) ? JSONObject.NULL: object.getDestination());
        }

        if (object.getDestinationCode()!=null){
            returnValue.put(CONSTANT_DESTINATION_CODE, (object.getDestinationCode()==null) ? JSONObject.NULL: object.getDestinationCode());
        }

        if (object.getDestinationRate()!=null){
            returnValue.put(CONSTANT_DESTINATION_RATE, (object.getDestinationRate()==null) ? JSONObject.NULL: object.getDestinationRate());
        }


        return returnValue;
    }
}
