/*
 * Maps a config response between JSON and GetConfigResponseDTO: response_code and
 * response_description are copied as strings, and the nested data object is passed to UpdateDAO in
 * both directions. Keys are read only when present and not JSON null, and fields are written only
 * when non-null.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.GetConfigResponseDTO;
import com.ellerex.voip.model.dto.UpdateDTO;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetConfigResponseDAO {

	private static final String CONSTANT_RESPONSE_CODE = "response_code";
	private static final String CONSTANT_RESPONSE_DESCRIPTION = "response_description";
	private static final String CONSTANT_DATA = "data";

	private static GetConfigResponseDAO instance = new GetConfigResponseDAO();

	private GetConfigResponseDAO() {
	}

	public static GetConfigResponseDAO getInstance() {
		return instance;
	}

	/**
	 * Example: {"response_code":"0","data":{...}} sets the code and hands the inner object to
	 * UpdateDAO.create; any JSONException from there propagates to the caller.
	 */
	public GetConfigResponseDTO create(JSONObject value) throws JSONException {
		GetConfigResponseDTO returnValue = new GetConfigResponseDTO();
		if (value.has(CONSTANT_RESPONSE_CODE) 
				&& !value.get(CONSTANT_RESPONSE_CODE).toString()
						.equals("null")) {
			returnValue.setResponseCode((String) value.get(CONSTANT_RESPONSE_CODE));
		}
		if (value.has(CONSTANT_RESPONSE_DESCRIPTION) 
				&& !value.get(CONSTANT_RESPONSE_DESCRIPTION).toString()
						.equals("null")) {
			returnValue.setResponseDescription((String) value.get(CONSTANT_RESPONSE_DESCRIPTION));
		}
		// data must be a JSON object: a string or array makes the cast throw ClassCastException,
		// while JSON null is skipped.
		if (value.has(CONSTANT_DATA) && !value.get(CONSTANT_DATA).toString().equals("null")) {
			UpdateDTO data = UpdateDAO.getInstance().create(
					(JSONObject) value.get(CONSTANT_DATA));
			returnValue.setData(data);
		}
		return returnValue;
	}

	public JSONObject serialize(GetConfigResponseDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();

		if (object.getResponseCode() != null) {
			returnValue.put(
					CONSTANT_RESPONSE_CODE,
					object.getResponseCode() == null ? JSONObject.NULL : object
							.getResponseCode());
		}

		if (object.getResponseDescription() != null) {
			returnValue.put(
					CONSTANT_RESPONSE_DESCRIPTION,
					object.getResponseDescription() == null ? JSONObject.NULL : object
							.getResponseDescription());
		}



		// The nested DTO is written as the object returned by UpdateDAO.serialize and is omitted
		// when null.
		if (object.getData() != null) {
			returnValue.put(CONSTANT_DATA, UpdateDAO.getInstance().serialize(
					object.getData()));
		}
		return returnValue;
	}
}
