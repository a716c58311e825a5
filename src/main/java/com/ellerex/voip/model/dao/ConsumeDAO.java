/*
 * Maps one consumption record between JSON and ConsumeDTO through seven string keys: amount, id,
 * duration, callee_number, hour, type and date. create and serialize share the same key constants,
 * so a DTO serialized and parsed back keeps its non-null fields, except for any value that is the
 * string "null".
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.ConsumeDTO;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConsumeDAO {

	/**
	 * create and serialize both use these names, so renaming one changes both the parsed and the
	 * written JSON.
	 */
	private static final String CONSTANT_AMOUNT = "amount";
	private static final String CONSTANT_ID = "id";
	private static final String CONSTANT_DURATION = "duration";
	private static final String CONSTANT_CALLEE_NUMBER = "callee_number";
	private static final String CONSTANT_HOUR = "hour";
	private static final String CONSTANT_TYPE = "type";
	private static final String CONSTANT_DATE = "date";

	/**
	 * Eager singleton with no mutable state.
	 */
	private static ConsumeDAO instance = new ConsumeDAO();

	private ConsumeDAO() {
	}

	public static ConsumeDAO getInstance() {
		return instance;
	}

	/**
	 * Every field is taken as a string: "amount":"1.50" is copied, but "amount":1.50 makes the
	 * cast throw ClassCastException. A missing key or JSON null leaves that setter uncalled.
	 */
	public ConsumeDTO create(JSONObject value) throws JSONException {
		ConsumeDTO returnValue = new ConsumeDTO();
		if (value.has(CONSTANT_AMOUNT) 
				&& !value.get(CONSTANT_AMOUNT).toString()
						.equals("null")) {
			returnValue.setAmount((String) value.get(CONSTANT_AMOUNT));
		}
		if (value.has(CONSTANT_ID) 
				&& !value.get(CONSTANT_ID).toString()
						.equals("null")) {
			returnValue.setId((String) value.get(CONSTANT_ID));
		}
		if (value.has(CONSTANT_DURATION) 
				&& !value.get(CONSTANT_DURATION).toString()
						.equals("null")) {
			returnValue.setDuration((String) value.get(CONSTANT_DURATION));
		}
		if (value.has(CONSTANT_CALLEE_NUMBER) 
				&& !value.get(CONSTANT_CALLEE_NUMBER).toString()
						.equals("null")) {
			returnValue.setCalleeNumber((String) value.get(CONSTANT_CALLEE_NUMBER));
		}
		if (value.has(CONSTANT_HOUR) 
				&& !value.get(CONSTANT_HOUR).toString()
						.equals("null")) {
			returnValue.setHour((String) value.get(CONSTANT_HOUR));
		}
		if (value.has(CONSTANT_TYPE) 
				&& !value.get(CONSTANT_TYPE).toString()
						.equals("null")) {
			returnValue.setType((String) value.get(CONSTANT_TYPE));
		}
		// Date and hour are copied as separate strings, with no parsing or validation.
		if (value.has(CONSTANT_DATE) 
				&& !value.get(CONSTANT_DATE).toString()
						.equals("null")) {
			returnValue.setDate((String) value.get(CONSTANT_DATE));
		}
		return returnValue;
	}

	/**
	 * Writes only the fields whose getters return non-null; null fields are omitted instead of
	 * being written as JSON null.
	 */
	public JSONObject serialize(ConsumeDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();

		if (object.getAmount() != null) {
			returnValue.put(
					CONSTANT_AMOUNT,
					object.getAmount() == null ? JSONObject.NULL : object
							.getAmount());
		}

		if (object.getId() != null) {
			returnValue.put(
					CONSTANT_ID,
					object.getId() == null ? JSONObject.NULL : object
							.getId());
		}

		if (object.getDuration() != null) {
			returnValue.put(
					CONSTANT_DURATION,
					object.getDuration() == null ? JSONObject.NULL : object
							.getDuration());
		}

		if (object.getCalleeNumber() != null) {
			returnValue.put(
					CONSTANT_CALLEE_NUMBER,
					object.getCalleeNumber() == null ? JSONObject.NULL : object
							.getCalleeNumber());
		}

		if (object.getHour() != null) {
			returnValue.put(
					CONSTANT_HOUR,
					object.getHour() == null ? JSONObject.NULL : object
							.getHour());
		}

		if (object.getType() != null) {
			returnValue.put(
					CONSTANT_TYPE,
					object.getType() == null ? JSONObject.NULL : object
							.getType());
		}

		if (object.getDate() != null) {
			returnValue.put(
					CONSTANT_DATE,
					object.getDate() == null ? JSONObject.NULL : object
							.getDate());
		}
		return returnValue;
	}
}
