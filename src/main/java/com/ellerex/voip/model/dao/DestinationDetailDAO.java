/*
 * Maps one destination entry between JSON and DestinationDetailDTO through nine string keys
 * covering area, number, status, enable flag, two amounts, destination and country codes, and
 * rate. create reads each key only when it is present and not JSON null, and serialize writes each
 * non-null field. Numeric-looking values travel as strings and are never parsed here.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.DestinationDetailDTO;

import org.json.JSONException;
import org.json.JSONObject;

public final class DestinationDetailDAO {

	/**
	 * create and serialize share these wire names, so changing one changes both the parsed and the
	 * written JSON.
	 */
	private static final String CONSTANT_DESTINATION_AREA = "destination_area"; 
	private static final String CONSTANT_DESTINATION_NUMBER = "destination_number";
	private static final String CONSTANT_STATUS = "status";
	private static final String CONSTANT_DESTINATION_ENABLE = "destination_enable";
	private static final String CONSTANT_DESTINATION_AMOUNT = "destination_amount";
	/**
	 * Kept apart from destination_amount; nothing here derives one amount from the other.
	 */
	private static final String CONSTANT_DESTINATION_AMOUNT_WITH_TAX = "destination_amount_with_tax";
	private static final String CONSTANT_DESTINATION_CODE = "destination_code";
	private static final String CONSTANT_COUNTRY_CODE = "country_code";
	private static final String CONSTANT_DESTINATION_RATE = "destination_rate";

	/**
	 * Eager singleton with no mutable state.
	 */
	private static DestinationDetailDAO instance = new DestinationDetailDAO();

	private DestinationDetailDAO() {
	}

	public static DestinationDetailDAO getInstance() {
		return instance;
	}

	/**
	 * Example: {"destination_number":"123","status":null,"destination_rate":"0.05"} sets the
	 * number and rate and skips status. Any key whose value is not a JSON string makes its cast
	 * throw ClassCastException.
	 */
	public DestinationDetailDTO create(JSONObject value) throws JSONException {
		DestinationDetailDTO returnValue = new DestinationDetailDTO();
		if (value.has(CONSTANT_DESTINATION_AREA) 
				&& !value.get(CONSTANT_DESTINATION_AREA).toString()
						.equals("null")) {
			returnValue.setDestinationArea((String) value.get(CONSTANT_DESTINATION_AREA));
		}
		if (value.has(CONSTANT_DESTINATION_NUMBER) 
				&& !value.get(CONSTANT_DESTINATION_NUMBER).toString()
						.equals("null")) {
			returnValue.setDestinationNumber((String) value.get(CONSTANT_DESTINATION_NUMBER));
		}
		if (value.has(CONSTANT_STATUS) 
				&& !value.get(CONSTANT_STATUS).toString()
						.equals("null")) {
			returnValue.setStatus((String) value.get(CONSTANT_STATUS));
		}
		// The enable flag is handled as a string, so a JSON boolean true here throws
		// ClassCastException rather than being read.
		if (value.has(CONSTANT_DESTINATION_ENABLE) 
				&& !value.get(CONSTANT_DESTINATION_ENABLE).toString()
						.equals("null")) {
			returnValue.setDestinationEnable((String) value.get(CONSTANT_DESTINATION_ENABLE));
		}
		if (value.has(CONSTANT_DESTINATION_AMOUNT) 
				&& !value.get(CONSTANT_DESTINATION_AMOUNT).toString()
						.equals("null")) {
			returnValue.setDestinationAmount((String) value.get(CONSTANT_DESTINATION_AMOUNT));
		}
		if (value.has(CONSTANT_DESTINATION_AMOUNT_WITH_TAX) 
				&& !value.get(CONSTANT_DESTINATION_AMOUNT_WITH_TAX).toString()
						.equals("null")) {
			returnValue.setDestinationAmountWithTax((String) value.get(CONSTANT_DESTINATION_AMOUNT_WITH_TAX));
		}
		if (value.has(CONSTANT_DESTINATION_CODE) 
				&& !value.get(CONSTANT_DESTINATION_CODE).toString()
						.equals("null")) {
			returnValue.setDestinationCode((String) value.get(CONSTANT_DESTINATION_CODE));
		}
		// Country code and destination code are separate keys, each copied on its own.
		if (value.has(CONSTANT_COUNTRY_CODE) 
				&& !value.get(CONSTANT_COUNTRY_CODE).toString()
						.equals("null")) {
			returnValue.setCountryCode((String) value.get(CONSTANT_COUNTRY_CODE));
		}
		if (value.has(CONSTANT_DESTINATION_RATE) 
				&& !value.get(CONSTANT_DESTINATION_RATE).toString()
						.equals("null")) {
			returnValue.setDestinationRate((String) value.get(CONSTANT_DESTINATION_RATE));
		}
		return returnValue;
	}

	/**
	 * Each field is written only when its getter is non-null, so a partly filled DTO yields an
	 * object with just those keys.
	 */
	public JSONObject serialize(DestinationDetailDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();

		if (object.getDestinationArea() != null) {
			returnValue.put(
					CONSTANT_DESTINATION_AREA,
					object.getDestinationArea() == null ? JSONObject.NULL : object
							.getDestinationArea());
		}

		if (object.getDestinationNumber() != null) {
			returnValue.put(
					CONSTANT_DESTINATION_NUMBER,
					object.getDestinationNumber() == null ? JSONObject.NULL : object
							.getDestinationNumber());
		}

		if (object.getStatus() != null) {
			returnValue.put(
					CONSTANT_STATUS,
					object.getStatus() == null ? JSONObject.NULL : object
							.getStatus());
		}

		if (object.getDestinationEnable() != null) {
			returnValue.put(
					CONSTANT_DESTINATION_ENABLE,
					object.getDestinationEnable() == null ? JSONObject.NULL : object
							.getDestinationEnable());
		}

		if (object.getDestinationAmount() != null) {
			returnValue.put(
					CONSTANT_DESTINATION_AMOUNT,
					object.getDestinationAmount() == null ? JSONObject.NULL : object
							.getDestinationAmount());
		}

		if (object.getDestinationAmountWithTax() != null) {
			returnValue.put(
					CONSTANT_DESTINATION_AMOUNT_WITH_TAX,
					object.getDestinationAmountWithTax() == null ? JSONObject.NULL : object
							.getDestinationAmountWithTax());
		}

		if (object.getDestinationCode() != null) {
			returnValue.put(
					CONSTANT_DESTINATION_CODE,
					object.getDestinationCode() == null ? JSONObject.NULL : object
							.getDestinationCode());
		}

		if (object.getCountryCode() != null) {
			returnValue.put(
					CONSTANT_COUNTRY_CODE,
					object.getCountryCode() == null ? JSONObject.NULL : object
							.getCountryCode());
		}

		if (object.getDestinationRate() != null) {
			returnValue.put(
					CONSTANT_DESTINATION_RATE,
					object.getDestinationRate() == null ? JSONObject.NULL : object
							.getDestinationRate());
		}
		return returnValue;
	}
}
