package com.ellerex.voip.model.dto;

/**
 * What every service DTO answers: whether the server accepted the call ("000"), its response
 * code and its description.
 */
public interface FyResponse {

	boolean isValid();

	String getCode();

	String getDescription();

}
