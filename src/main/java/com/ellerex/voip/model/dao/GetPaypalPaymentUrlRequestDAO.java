/*
 * Converts a request holding an account id and an item id between a DTO and a JSON object with the
 * keys "id_acc" and "item_id". create reads JSON into a new DTO, and serialize builds new JSON
 * from a DTO using the same two keys.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.GetPaypalPaymentUrlRequestDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state between calls, so the one instance from getInstance is shared by every caller.
 */
public final class GetPaypalPaymentUrlRequestDAO {

	// -------------------------------------------------------------------------
	// Attributes/members
	// -------------------------------------------------------------------------
	private static GetPaypalPaymentUrlRequestDAO instance = new GetPaypalPaymentUrlRequestDAO();
	private static final String CONSTANT_ID_ACC = "id_acc";
	private static final String CONSTANT_ITEM_ID = "item_id";

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	/**
	 * This class is a singleton, so constructor is private (use getInstance()
	 * to get it)
	 */
	private GetPaypalPaymentUrlRequestDAO() {
	}

	public static GetPaypalPaymentUrlRequestDAO getInstance() {
		return instance;
	}

	// -------------------------------------------------------------------------
	// Other methods
	// -------------------------------------------------------------------------
	public GetPaypalPaymentUrlRequestDTO create(final JSONObject value) throws JSONException {
		GetPaypalPaymentUrlRequestDTO returnValue = new GetPaypalPaymentUrlRequestDTO();
		// The account id is copied only when the key is present and its value's text is not
		// "null". A number such as 42 here fails the String cast instead of being converted.
		if (value.has(CONSTANT_ID_ACC) && !value.get(CONSTANT_ID_ACC).toString().equals("null")) {
			returnValue.setIdAcc((String) value.get(CONSTANT_ID_ACC));
		}
		// Handled independently of the account id, so JSON holding only {"item_id":"5"} gives a
		// DTO with the item id set and the account id unset.
		if (value.has(CONSTANT_ITEM_ID) && !value.get(CONSTANT_ITEM_ID).toString().equals("null")) {
			returnValue.setItemId((String) value.get(CONSTANT_ITEM_ID));
		}
		return returnValue;
	}

	public JSONObject serialize(final GetPaypalPaymentUrlRequestDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();
		// Null fields are skipped, so a DTO with both fields null serializes to an empty object
		// {}.
		if (object.getIdAcc() != null) {
			returnValue.put(CONSTANT_ID_ACC, object.getIdAcc() == null ? JSONObject.NULL : object.getIdAcc());
		}
		if (object.getItemId() != null) {
			returnValue.put(CONSTANT_ITEM_ID, object.getItemId() == null ? JSONObject.NULL : object.getItemId());
		}
		return returnValue;
	}
}
