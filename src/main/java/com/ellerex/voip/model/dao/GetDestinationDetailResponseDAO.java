/*
 * Converts a destination-detail response between DTO and JSON: a response code, a description and
 * one nested detail object under "data". The two strings are copied directly. The nested object is
 * handed to DestinationDetailDAO in both directions, so its field layout lives there.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.DestinationDetailDTO;
import com.ellerex.voip.model.dto.GetDestinationDetailResponseDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless singleton, created when the class loads and shared by all callers.
 */
public final class GetDestinationDetailResponseDAO {

	// -------------------------------------------------------------------------
	// Attributes/members
	// -------------------------------------------------------------------------
	private static GetDestinationDetailResponseDAO instance = new GetDestinationDetailResponseDAO();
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
	private GetDestinationDetailResponseDAO() {
	}

	public static GetDestinationDetailResponseDAO getInstance() {
		return instance;
	}

	// -------------------------------------------------------------------------
	// Other methods
	// -------------------------------------------------------------------------
	public GetDestinationDetailResponseDTO create(final JSONObject value) throws JSONException {
		GetDestinationDetailResponseDTO returnValue = new GetDestinationDetailResponseDTO();
		// Each string key is read only when it is present and its value's text is not "null". A
		// JSON null or the text "null" leaves the field unset.
		if (value.has(CONSTANT_RESPONSE_CODE)
		    && !value.get(CONSTANT_RESPONSE_CODE).toString().equals("null")) {
			returnValue.setResponseCode((String) value.get(CONSTANT_RESPONSE_CODE));
		}
		if (value.has(CONSTANT_RESPONSE_DESCRIPTION)
		    && !value.get(CONSTANT_RESPONSE_DESCRIPTION).toString().equals("null")) {
			returnValue.setResponseDescription((String) value.get(CONSTANT_RESPONSE_DESCRIPTION));
		}
		// Here "data" must be a single object. An array at this key fails the JSONObject cast with
		// ClassCastException, unlike the list responses, which accept either shape.
		if (value.has(CONSTANT_DATA) && !value.get(CONSTANT_DATA).toString().equals("null")) {
			DestinationDetailDTO data = DestinationDetailDAO.getInstance().create(
			    (JSONObject) value.get(CONSTANT_DATA));
			returnValue.setData(data);
		}
		return returnValue;
	}

	public JSONObject serialize(final GetDestinationDetailResponseDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();
		// Each part is written only when it is non-null, so a DTO holding just a code of "0"
		// serializes to {"response_code":"0"}.
		if (object.getResponseCode() != null) {
			returnValue.put(CONSTANT_RESPONSE_CODE, object.getResponseCode() == null ? JSONObject.NULL : object
			    .getResponseCode());
		}
		if (object.getResponseDescription() != null) {
			returnValue.put(CONSTANT_RESPONSE_DESCRIPTION, object.getResponseDescription() == null ? JSONObject.NULL
			    : object.getResponseDescription());
		}
		if (object.getData() != null) {
			// The nested JSON is built by DestinationDetailDAO, so any change to its keys changes
			// this output too.
			returnValue.put(CONSTANT_DATA, DestinationDetailDAO.getInstance().serialize(object.getData()));
		}
		return returnValue;
	}
}
