/*
 * Converts a user-info request holding an account id and a user id between a DTO and a JSON object
 * keyed "id_acc" and "id_user". create fills a new DTO from JSON, and serialize builds fresh JSON
 * from a DTO with the same keys.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.GetUserInfoRequestDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless. Every call to getInstance returns the same object, created when the class loads.
 */
public final class GetUserInfoRequestDAO {

	// -------------------------------------------------------------------------
	// Attributes/members
	// -------------------------------------------------------------------------
	private static GetUserInfoRequestDAO instance = new GetUserInfoRequestDAO();
	private static final String CONSTANT_ID_ACC = "id_acc";
	private static final String CONSTANT_ID_USER = "id_user";

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	/**
	 * This class is a singleton, so constructor is private (use getInstance()
	 * to get it)
	 */
	private GetUserInfoRequestDAO() {
	}

	public static GetUserInfoRequestDAO getInstance() {
		return instance;
	}

	// -------------------------------------------------------------------------
	// Other methods
	// -------------------------------------------------------------------------
	public GetUserInfoRequestDTO create(final JSONObject value) throws JSONException {
		GetUserInfoRequestDTO returnValue = new GetUserInfoRequestDTO();
		// Each id is set only when its key exists and its value's text is not "null". JSON null
		// and the string "null" both leave the id unset, and a numeric id fails the String cast.
		if (value.has(CONSTANT_ID_ACC) && !value.get(CONSTANT_ID_ACC).toString().equals("null")) {
			returnValue.setIdAcc((String) value.get(CONSTANT_ID_ACC));
		}
		if (value.has(CONSTANT_ID_USER) && !value.get(CONSTANT_ID_USER).toString().equals("null")) {
			returnValue.setIdUser((String) value.get(CONSTANT_ID_USER));
		}
		return returnValue;
	}

	public JSONObject serialize(final GetUserInfoRequestDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();
		// Null ids are left out, so a DTO with only idUser "9" serializes to {"id_user":"9"}.
		if (object.getIdAcc() != null) {
			returnValue.put(CONSTANT_ID_ACC, object.getIdAcc() == null ? JSONObject.NULL : object.getIdAcc());
		}
		if (object.getIdUser() != null) {
			returnValue.put(CONSTANT_ID_USER, object.getIdUser() == null ? JSONObject.NULL : object.getIdUser());
		}
		return returnValue;
	}
}
