/*
 * Maps a request that carries one destination number to and from a JSON object with the single key
 * "destination_number". create reads JSON into a new DTO, and serialize writes a DTO into new
 * JSON.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.GetDestinationDetailRequestDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless. getInstance returns the same eagerly created object to every caller.
 */
public final class GetDestinationDetailRequestDAO {

	// -------------------------------------------------------------------------
	// Attributes/members
	// -------------------------------------------------------------------------
	private static GetDestinationDetailRequestDAO instance = new GetDestinationDetailRequestDAO();
	private static final String CONSTANT_DESTINATION_NUMBER = "destination_number";

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	/**
	 * This class is a singleton, so constructor is private (use getInstance()
	 * to get it)
	 */
	private GetDestinationDetailRequestDAO() {
	}

	public static GetDestinationDetailRequestDAO getInstance() {
		return instance;
	}

	// -------------------------------------------------------------------------
	// Other methods
	// -------------------------------------------------------------------------
	public GetDestinationDetailRequestDTO create(final JSONObject value) throws JSONException {
		GetDestinationDetailRequestDTO returnValue = new GetDestinationDetailRequestDTO();
		// The field is set only when the key exists and its value's text is not "null". A JSON
		// null and the string "null" both leave it unset, and a numeric value such as 34911 fails
		// the String cast.
		if (value.has(CONSTANT_DESTINATION_NUMBER)
		    && !value.get(CONSTANT_DESTINATION_NUMBER).toString().equals("null")) {
			returnValue.setDestinationNumber((String) value.get(CONSTANT_DESTINATION_NUMBER));
		}
		return returnValue;
	}

	public JSONObject serialize(final GetDestinationDetailRequestDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();
		// A null number produces an empty object {}, not a key holding a JSON null.
		if (object.getDestinationNumber() != null) {
			returnValue.put(CONSTANT_DESTINATION_NUMBER, object.getDestinationNumber() == null ? JSONObject.NULL
			    : object.getDestinationNumber());
		}
		return returnValue;
	}
}
