/*
 * Converts a request holding an account id and a consume id between a DTO and a JSON object keyed
 * "id_acc" and "id_consume". create fills a new DTO from JSON, and serialize builds a new
 * JSONObject from a DTO. Both methods use the same keys, so the output of serialize can be passed
 * back to create.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.GetConsumesListRequestDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state, so the one instance built when the class loads is shared by every
 * caller through getInstance.
 */
public final class GetConsumesListRequestDAO {

	// -------------------------------------------------------------------------
	// Attributes/members
	// -------------------------------------------------------------------------
	private static GetConsumesListRequestDAO instance = new GetConsumesListRequestDAO();
	private static final String CONSTANT_ID_ACC = "id_acc";
	private static final String CONSTANT_ID_CONSUME = "id_consume";

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	/**
	 * This class is a singleton, so constructor is private (use getInstance()
	 * to get it)
	 */
	private GetConsumesListRequestDAO() {
	}

	public static GetConsumesListRequestDAO getInstance() {
		return instance;
	}

	// -------------------------------------------------------------------------
	// Other methods
	// -------------------------------------------------------------------------
	public GetConsumesListRequestDTO create(final JSONObject value) throws JSONException {
		GetConsumesListRequestDTO returnValue = new GetConsumesListRequestDTO();
		// A key is used only when it is present and its value's text is not "null", so a JSON null
		// and the string "null" both leave the field unset. A non-string value, such as a number,
		// fails the String cast with ClassCastException.
		if (value.has(CONSTANT_ID_ACC) && !value.get(CONSTANT_ID_ACC).toString().equals("null")) {
			returnValue.setIdAcc((String) value.get(CONSTANT_ID_ACC));
		}
		if (value.has(CONSTANT_ID_CONSUME)
		    && !value.get(CONSTANT_ID_CONSUME).toString().equals("null")) {
			returnValue.setIdConsume((String) value.get(CONSTANT_ID_CONSUME));
		}
		return returnValue;
	}

	public JSONObject serialize(final GetConsumesListRequestDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();
		// Null fields are left out of the output entirely, so a DTO with idAcc "17" and no consume
		// id serializes to {"id_acc":"17"}.
		if (object.getIdAcc() != null) {
			returnValue.put(CONSTANT_ID_ACC, object.getIdAcc() == null ? JSONObject.NULL : object.getIdAcc());
		}
		if (object.getIdConsume() != null) {
			returnValue.put(CONSTANT_ID_CONSUME, object.getIdConsume() == null ? JSONObject.NULL : object
			    .getIdConsume());
		}
		return returnValue;
	}
}
