/*
 * Maps an empty config request: create ignores its JSON and returns a new GetConfigRequestDTO, and
 * serialize always returns an empty object.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.GetConfigRequestDTO;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetConfigRequestDAO {


	private static GetConfigRequestDAO instance = new GetConfigRequestDAO();

	private GetConfigRequestDAO() {
	}

	public static GetConfigRequestDAO getInstance() {
		return instance;
	}

	/**
	 * The argument is never read, so even null gives a fresh DTO.
	 */
	public GetConfigRequestDTO create(JSONObject value) throws JSONException {
		GetConfigRequestDTO returnValue = new GetConfigRequestDTO();
		return returnValue;
	}

	public JSONObject serialize(GetConfigRequestDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();

		return returnValue;
	}
}
