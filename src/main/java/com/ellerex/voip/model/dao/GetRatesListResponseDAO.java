/*
 * Converts a rates-list response, made of a response code, a description and a list of rates,
 * between a DTO and JSON. create copies the two strings and passes each rate under "data" to
 * RateDAO. serialize turns each rate back into JSON through RateDAO and collects the results in an
 * array. The layout of a single rate is defined by RateDAO and shared by both directions.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.GetRatesListResponseDTO;
import com.ellerex.voip.model.dto.RateDTO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only constant keys, so the single instance created when the class loads is shared by all
 * callers.
 */
public final class GetRatesListResponseDAO {

	// -------------------------------------------------------------------------
	// Attributes/members
	// -------------------------------------------------------------------------
	private static GetRatesListResponseDAO instance = new GetRatesListResponseDAO();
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
	private GetRatesListResponseDAO() {
	}

	public static GetRatesListResponseDAO getInstance() {
		return instance;
	}

	// -------------------------------------------------------------------------
	// Other methods
	// -------------------------------------------------------------------------
	public GetRatesListResponseDTO create(final JSONObject value) throws JSONException {
		GetRatesListResponseDTO returnValue = new GetRatesListResponseDTO();
		// A string key is used only when it is present and its value's text is not "null". A
		// non-string value, such as a numeric code 0, fails the cast with ClassCastException.
		if (value.has(CONSTANT_RESPONSE_CODE)
		    && !value.get(CONSTANT_RESPONSE_CODE).toString().equals("null")) {
			returnValue.setResponseCode((String) value.get(CONSTANT_RESPONSE_CODE));
		}
		if (value.has(CONSTANT_RESPONSE_DESCRIPTION)
		    && !value.get(CONSTANT_RESPONSE_DESCRIPTION).toString().equals("null")) {
			returnValue.setResponseDescription((String) value.get(CONSTANT_RESPONSE_DESCRIPTION));
		}
		// Created up front so that the DTO always gets a list: {} or {"data":null} yields an empty
		// list, never null.
		ArrayList<RateDTO> dataList = new ArrayList<RateDTO>();
		if (value.has(CONSTANT_DATA) && !value.get(CONSTANT_DATA).toString().equals("null")) {
			// An array gives one RateDTO per element, in order, and a single object is wrapped as
			// a one-element list. {"data":[r1,r2]} yields two entries, and {"data":r1} yields one.
			if (value.get(CONSTANT_DATA) instanceof JSONArray) {
				JSONArray dataArray = (JSONArray) value.get(CONSTANT_DATA);
				for (int i = 0; i != dataArray.length(); i++) {
					// Each element must be a JSON object. Any other element type throws
					// ClassCastException, and the whole call fails.
					JSONObject obj = (JSONObject) dataArray.get(i);
					dataList.add(RateDAO.getInstance().create(obj));
				}
			} else {
				dataList.add(RateDAO.getInstance().create((JSONObject) value.get(CONSTANT_DATA)));
			}
		}
		returnValue.setData(dataList);
		return returnValue;
	}

	public JSONObject serialize(final GetRatesListResponseDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();
		if (object.getResponseCode() != null) {
			returnValue.put(CONSTANT_RESPONSE_CODE, object.getResponseCode() == null ? JSONObject.NULL : object
			    .getResponseCode());
		}
		if (object.getResponseDescription() != null) {
			returnValue.put(CONSTANT_RESPONSE_DESCRIPTION, object.getResponseDescription() == null ? JSONObject.NULL
			    : object.getResponseDescription());
		}
		// A null list drops the "data" key, while an empty list writes "data":[]. Null code and
		// description are omitted rather than written as JSON null.
		if (object.getData() != null) {
			JSONArray dataArray = new JSONArray();
			for (RateDTO dataObject : object.getData()) {
				dataArray.put(RateDAO.getInstance().serialize(dataObject));
			}
			returnValue.put(CONSTANT_DATA, dataArray);
		}
		return returnValue;
	}
}
