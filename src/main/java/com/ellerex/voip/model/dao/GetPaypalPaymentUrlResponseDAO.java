/*
 * Converts a payment-URL response between DTO and JSON: a response code, a description and a
 * nested object under "data". The strings are copied as they are. The nested object is read and
 * written by PaypalPaymentUrlDAO, which defines its keys, so this class only places that object
 * under "data".
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.GetPaypalPaymentUrlResponseDTO;
import com.ellerex.voip.model.dto.PaypalPaymentUrlDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No instance state. The eagerly built instance returned by getInstance serves all callers.
 */
public final class GetPaypalPaymentUrlResponseDAO {

	// -------------------------------------------------------------------------
	// Attributes/members
	// -------------------------------------------------------------------------
	private static GetPaypalPaymentUrlResponseDAO instance = new GetPaypalPaymentUrlResponseDAO();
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
	private GetPaypalPaymentUrlResponseDAO() {
	}

	public static GetPaypalPaymentUrlResponseDAO getInstance() {
		return instance;
	}

	// -------------------------------------------------------------------------
	// Other methods
	// -------------------------------------------------------------------------
	public GetPaypalPaymentUrlResponseDTO create(final JSONObject value) throws JSONException {
		GetPaypalPaymentUrlResponseDTO returnValue = new GetPaypalPaymentUrlResponseDTO();
		// The code and the description are each set only when present and not null-like. JSON null
		// and the text "null" both leave them unset, and non-string values throw
		// ClassCastException.
		if (value.has(CONSTANT_RESPONSE_CODE)
		    && !value.get(CONSTANT_RESPONSE_CODE).toString().equals("null")) {
			returnValue.setResponseCode((String) value.get(CONSTANT_RESPONSE_CODE));
		}
		if (value.has(CONSTANT_RESPONSE_DESCRIPTION)
		    && !value.get(CONSTANT_RESPONSE_DESCRIPTION).toString().equals("null")) {
			returnValue.setResponseDescription((String) value.get(CONSTANT_RESPONSE_DESCRIPTION));
		}
		// "data" must hold one JSON object. An array or a plain string at this key fails the
		// JSONObject cast.
		if (value.has(CONSTANT_DATA) && !value.get(CONSTANT_DATA).toString().equals("null")) {
			PaypalPaymentUrlDTO data = PaypalPaymentUrlDAO.getInstance().create(
			    (JSONObject) value.get(CONSTANT_DATA));
			returnValue.setData(data);
		}
		return returnValue;
	}

	public JSONObject serialize(final GetPaypalPaymentUrlResponseDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();
		// Only non-null parts are written. A response with a description but no code and no data
		// yields just {"response_description":...}.
		if (object.getResponseCode() != null) {
			returnValue.put(CONSTANT_RESPONSE_CODE, object.getResponseCode() == null ? JSONObject.NULL : object
			    .getResponseCode());
		}
		if (object.getResponseDescription() != null) {
			returnValue.put(CONSTANT_RESPONSE_DESCRIPTION, object.getResponseDescription() == null ? JSONObject.NULL
			    : object.getResponseDescription());
		}
		if (object.getData() != null) {
			// The nested JSON comes from PaypalPaymentUrlDAO, so its shape follows any change
			// there.
			returnValue.put(CONSTANT_DATA, PaypalPaymentUrlDAO.getInstance().serialize(object.getData()));
		}
		return returnValue;
	}
}
