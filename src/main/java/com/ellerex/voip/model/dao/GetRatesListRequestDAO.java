/*
 * Handles a rates-list request that carries no fields. create ignores its input and returns an
 * empty DTO, and serialize always returns an empty JSON object.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.GetRatesListRequestDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A singleton like the other converters, even though it has no keys to map.
 */
public final class GetRatesListRequestDAO {

	// -------------------------------------------------------------------------
	// Attributes/members
	// -------------------------------------------------------------------------
	private static GetRatesListRequestDAO instance = new GetRatesListRequestDAO();

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	/**
	 * This class is a singleton, so constructor is private (use getInstance()
	 * to get it)
	 */
	private GetRatesListRequestDAO() {
	}

	public static GetRatesListRequestDAO getInstance() {
		return instance;
	}

	// -------------------------------------------------------------------------
	// Other methods
	// -------------------------------------------------------------------------
	public GetRatesListRequestDTO create(final JSONObject value) throws JSONException {
		// The argument is never read, so any JSONObject, including one with unexpected keys,
		// yields the same empty DTO, and a null argument does not throw here.
		GetRatesListRequestDTO returnValue = new GetRatesListRequestDTO();
		return returnValue;
	}

	public JSONObject serialize(final GetRatesListRequestDTO object) throws JSONException {
		// The DTO is not inspected, and the result is always {}.
		JSONObject returnValue = new JSONObject();
		return returnValue;
	}
}
