/*
 * Converts a login request holding a username, a password and a language between a DTO and a JSON
 * object keyed "username", "password" and "language". create reads each key into a new DTO, and
 * serialize writes each non-null field into new JSON. The same three keys are used in both
 * directions.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.LoginRequestDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state, so the one instance from getInstance is shared by all callers.
 */
public final class LoginRequestDAO {

	// -------------------------------------------------------------------------
	// Attributes/members
	// -------------------------------------------------------------------------
	private static LoginRequestDAO instance = new LoginRequestDAO();
	private static final String CONSTANT_USERNAME = "username";
	private static final String CONSTANT_PASSWORD = "password";
	private static final String CONSTANT_LANGUAGE = "language";

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	/**
	 * This class is a singleton, so constructor is private (use getInstance()
	 * to get it)
	 */
	private LoginRequestDAO() {
	}

	public static LoginRequestDAO getInstance() {
		return instance;
	}

	// -------------------------------------------------------------------------
	// Other methods
	// -------------------------------------------------------------------------
	public LoginRequestDTO create(final JSONObject value) throws JSONException {
		LoginRequestDTO returnValue = new LoginRequestDTO();
		// Each of the three keys is read on its own: present and not "null" sets the field,
		// anything else leaves it unset. {"username":"u","password":"p"} gives a DTO with no
		// language.
		if (value.has(CONSTANT_USERNAME) && !value.get(CONSTANT_USERNAME).toString().equals("null")) {
			returnValue.setUsername((String) value.get(CONSTANT_USERNAME));
		}
		// The password is copied unchanged, and a literal password of "null" is skipped just like
		// a JSON null.
		if (value.has(CONSTANT_PASSWORD) && !value.get(CONSTANT_PASSWORD).toString().equals("null")) {
			returnValue.setPassword((String) value.get(CONSTANT_PASSWORD));
		}
		if (value.has(CONSTANT_LANGUAGE) && !value.get(CONSTANT_LANGUAGE).toString().equals("null")) {
			returnValue.setLanguage((String) value.get(CONSTANT_LANGUAGE));
		}
		return returnValue;
	}

	public JSONObject serialize(final LoginRequestDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();
		// Null fields are omitted. Serialize copies the username, password and language as given,
		// with no encoding.
		if (object.getUsername() != null) {
			returnValue.put(CONSTANT_USERNAME, object.getUsername() == null ? JSONObject.NULL : object.getUsername());
		}
		if (object.getPassword() != null) {
			returnValue.put(CONSTANT_PASSWORD, object.getPassword() == null ? JSONObject.NULL : object.getPassword());
		}
		if (object.getLanguage() != null) {
			returnValue.put(CONSTANT_LANGUAGE, object.getLanguage() == null ? JSONObject.NULL : object.getLanguage());
		}
		return returnValue;
	}
}
