/*
 * Maps a delete-consumption request between JSON and DeleteConsumeRequestDTO through two string
 * keys, id_acc and id_consume. create copies each key that is present and not null, and serialize
 * writes each non-null field.
 */
package com.ellerex.voip.model.dao;

import com.ellerex.voip.model.dto.DeleteConsumeRequestDTO;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteConsumeRequestDAO {

	private static final String CONSTANT_ID_ACC = "id_acc";
	private static final String CONSTANT_ID_CONSUME = "id_consume";

	private static DeleteConsumeRequestDAO instance = new DeleteConsumeRequestDAO();

	private DeleteConsumeRequestDAO() {
	}

	public static DeleteConsumeRequestDAO getInstance() {
		return instance;
	}

	/**
	 * Ids must be JSON strings: {"id_acc":"12","id_consume":"7"} sets both, while "id_consume":7
	 * makes the cast throw ClassCastException.
	 */
	public DeleteConsumeRequestDTO create(JSONObject value) throws JSONException {
		DeleteConsumeRequestDTO returnValue = new DeleteConsumeRequestDTO();
		if (value.has(CONSTANT_ID_ACC) 
				&& !value.get(CONSTANT_ID_ACC).toString()
						.equals("null")) {
			returnValue.setIdAcc((String) value.get(CONSTANT_ID_ACC));
		}
		if (value.has(CONSTANT_ID_CONSUME) 
				&& !value.get(CONSTANT_ID_CONSUME).toString()
						.equals("null")) {
			returnValue.setIdConsume((String) value.get(CONSTANT_ID_CONSUME));
		}
		return returnValue;
	}

	/**
	 * A DTO with only idAcc set gives an object holding id_acc and no id_consume key.
	 */
	public JSONObject serialize(DeleteConsumeRequestDTO object) throws JSONException {
		JSONObject returnValue = new JSONObject();

		if (object.getIdAcc() != null) {
			returnValue.put(
					CONSTANT_ID_ACC,
					object.getIdAcc() == null ? JSONObject.NULL : object
							.getIdAcc());
		}

		if (object.getIdConsume() != null) {
			returnValue.put(
					CONSTANT_ID_CONSUME,
					object.getIdConsume() == null ? JSONObject.NULL : object
							.getIdConsume());
		}
		return returnValue;
	}
}
