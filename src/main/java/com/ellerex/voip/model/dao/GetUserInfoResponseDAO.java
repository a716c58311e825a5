/*
 * Converts a user-info response between DTO and JSON: a response code, a description and one
 * nested user-info object under "data". The strings are copied directly. The nested object is
 * delegated to UserInfoDAO when reading and when writing, so its keys are defined there.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.GetUserInfoResponseDTO;
import com.ellerex.voip.model.dto.UserInfoDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No per-call state. The shared eager instance serves every caller.
 */
public final class GetUserInfoResponseDAO {

	// -------------------------------------------------------------------------
	// Attributes/members
	// -------------------------------------------------------------------------
	private static GetUserInfoResponseDAO instance = new GetUserInfoResponseDAO();
	private static final String CONSTANT_RESPONSE_CODE = "response_code";
	private static final String CONSTANT_RESPONSE_DESCRIPTION = "response_description";
	private static final String CONSTANT_DATA = "data";

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	/**
	 * This class is a singleton, so constructor is private (use getInstance()
	 * to get it)
	 */
	private GetUserInfoResponseDAO() {
	}

	public static GetUserInfoResponseDAO getInstance() {
		return instance;
	}

	// -------------------------------------------------------------------------
	// Other methods
	// -------------------------------------------------------------------------
	public GetUserInfoResponseDTO create(final JSONObject value) throws JSONException {
		GetUserInfoResponseDTO returnValue = new GetUserInfoResponseDTO();
		// The code and the description are each copied only when present and not null-like. A
		// non-string value throws ClassCastException at the cast.
		if (value.has(CONSTANT_RESPONSE_CODE)
		    && !value.get(CONSTANT_RESPONSE_CODE).toString().equals("null")) {
			returnValue.setResponseCode((String) value.get(CONSTANT_RESPONSE_CODE));
		}
		if (value.has(CONSTANT_RESPONSE_DESCRIPTION)
		    && !value.get(CONSTANT_RESPONSE_DESCRIPTION).toString().equals("null")) {
			returnValue.setResponseDescription((String) value.get(CONSTANT_RESPONSE_DESCRIPTION));
		}
		// "data" must be a single JSON object. An array here fails the JSONObject cast, and a
		// missing or null "data" leaves the DTO's data unset.
		if (value.has(CONSTANT_DATA) && !value.get(CONSTANT_DATA).toString().equals("null")) {
			UserInfoDTO data = UserInfoDAO.getInstance().create((JSONObject) value.get(CONSTANT_DATA));
			returnValue.setData(data);
		}
		return returnValue;
	}

	public JSONObject serialize(final GetUserInfoResponseDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();
		// Each part is written only when non-null, so a DTO with all three null serializes to {}.
		if (object.getResponseCode() != null) {
			returnValue.put(CONSTANT_RESPONSE_CODE, object.getResponseCode() == null ? JSONObject.NULL : object
			    .getResponseCode());
		}
		if (object.getResponseDescription() != null) {
			returnValue.put(CONSTANT_RESPONSE_DESCRIPTION, object.getResponseDescription() == null ? JSONObject.NULL
			    : object.getResponseDescription());
		}
		if (object.getData() != null) {
			// The nested JSON is produced by UserInfoDAO, so its shape follows that class.
			returnValue.put(CONSTANT_DATA, UserInfoDAO.getInstance().serialize(object.getData()));
		}
		return returnValue;
	}
}
