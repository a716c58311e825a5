/*
 * Maps an activation request between JSON and ActivateRequestDTO through four string keys:
 * username, password, cod_country and promo_notifications. create copies each key that is present
 * and not JSON null, and serialize writes each non-null field, so absent or null values on either
 * side show up as missing keys.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.ActivateRequestDTO;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivateRequestDAO {

	private static final String CONSTANT_USERNAME = "username";
	private static final String CONSTANT_PASSWORD = "password";
	private static final String CONSTANT_COD_COUNTRY = "cod_country";
	private static final String CONSTANT_PROMO_NOTIFICATIONS = "promo_notifications";

	/**
	 * Eager singleton with no mutable state, so one instance serves all callers.
	 */
	private static ActivateRequestDAO instance = new ActivateRequestDAO();

	private ActivateRequestDAO() {
	}

	public static ActivateRequestDAO getInstance() {
		return instance;
	}

	/**
	 * A key holding JSON null is skipped because JSONObject.NULL.toString() gives "null", and so
	 * is the literal string "null". Values must be JSON strings: a number or boolean makes the
	 * cast throw ClassCastException, not JSONException.
	 */
	public ActivateRequestDTO create(JSONObject value) throws JSONException {
		ActivateRequestDTO returnValue = new ActivateRequestDTO();
		if (value.has(CONSTANT_USERNAME) 
				&& !value.get(CONSTANT_USERNAME).toString()
						.equals("null")) {
			returnValue.setUsername((String) value.get(CONSTANT_USERNAME));
		}
		if (value.has(CONSTANT_PASSWORD) 
				&& !value.get(CONSTANT_PASSWORD).toString()
						.equals("null")) {
			returnValue.setPassword((String) value.get(CONSTANT_PASSWORD));
		}
		if (value.has(CONSTANT_COD_COUNTRY) 
				&& !value.get(CONSTANT_COD_COUNTRY).toString()
						.equals("null")) {
			returnValue.setCodCountry((String) value.get(CONSTANT_COD_COUNTRY));
		}
		if (value.has(CONSTANT_PROMO_NOTIFICATIONS) 
				&& !value.get(CONSTANT_PROMO_NOTIFICATIONS).toString()
						.equals("null")) {
			returnValue.setPromoNotifications((String) value.get(CONSTANT_PROMO_NOTIFICATIONS));
		}
		return returnValue;
	}

	/**
	 * Null fields are left out of the output rather than written as JSON null; an empty DTO gives
	 * {}.
	 */
	public JSONObject serialize(ActivateRequestDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();

		if (object.getUsername() != null) {
			returnValue.put(
					CONSTANT_USERNAME,
					object.getUsername() == null ? JSONObject.NULL : object
							.getUsername());
		}

		if (object.getPassword() != null) {
			returnValue.put(
					CONSTANT_PASSWORD,
					object.getPassword() == null ? JSONObject.NULL : object
							.getPassword());
		}

		if (object.getCodCountry() != null) {
			returnValue.put(
					CONSTANT_COD_COUNTRY,
					object.getCodCountry() == null ? JSONObject.NULL : object
							.getCodCountry());
		}

		if (object.getPromoNotifications() != null) {
			returnValue.put(
					CONSTANT_PROMO_NOTIFICATIONS,
					object.getPromoNotifications() == null ? JSONObject.NULL : object
							.getPromoNotifications());
		}
		return returnValue;
	}
}
