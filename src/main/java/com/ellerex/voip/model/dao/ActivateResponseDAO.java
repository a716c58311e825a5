/*
 * Maps an activation response between JSON and ActivateResponseDTO through response_code and
 * response_description, copying a key only when present and not JSON null, and writing a field
 * only when it is non-null.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.ActivateResponseDTO;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivateResponseDAO {

	private static final String CONSTANT_RESPONSE_CODE = "response_code";
	private static final String CONSTANT_RESPONSE_DESCRIPTION = "response_description";

	private static ActivateResponseDAO instance = new ActivateResponseDAO();

	private ActivateResponseDAO() {
	}

	public static ActivateResponseDAO getInstance() {
		return instance;
	}

	/**
	 * Example: {"response_code":"0","response_description":null} sets the code to "0" and skips
	 * the description, while a numeric code such as 0 makes the String cast throw
	 * ClassCastException.
	 */
	public ActivateResponseDTO create(JSONObject value) throws JSONException {
		ActivateResponseDTO returnValue = new ActivateResponseDTO();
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
		return returnValue;
	}

	/**
	 * Only non-null fields are written, so a DTO with neither field set gives {}.
	 */
	public JSONObject serialize(ActivateResponseDTO object) throws JSONException {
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
		return returnValue;
	}
}
