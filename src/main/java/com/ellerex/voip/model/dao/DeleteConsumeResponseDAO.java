/*
 * Maps a delete-consumption response between JSON and DeleteConsumeResponseDTO through
 * response_code and response_description. Keys are read only when present and not JSON null, and
 * fields are written only when non-null.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.DeleteConsumeResponseDTO;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteConsumeResponseDAO {

	private static final String CONSTANT_RESPONSE_CODE = "response_code";
	private static final String CONSTANT_RESPONSE_DESCRIPTION = "response_description";

	private static DeleteConsumeResponseDAO instance = new DeleteConsumeResponseDAO();

	private DeleteConsumeResponseDAO() {
	}

	public static DeleteConsumeResponseDAO getInstance() {
		return instance;
	}

	/**
	 * Example: {"response_code":"1"} sets only the code; a description given as JSON null, or as
	 * the string "null", is skipped, and a non-string value throws ClassCastException.
	 */
	public DeleteConsumeResponseDTO create(JSONObject value) throws JSONException {
		DeleteConsumeResponseDTO returnValue = new DeleteConsumeResponseDTO();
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
	 * Missing fields are omitted rather than written as JSON null, so parsing the output with
	 * create gives the same fields back.
	 */
	public JSONObject serialize(DeleteConsumeResponseDTO object) throws JSONException {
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
