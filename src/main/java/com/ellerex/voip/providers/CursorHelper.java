/*
 * Converts rates and consumes between their DTOs and the rows of DestinationProvider and
 * ConsumeProvider, in both directions, keyed by the providers' column constants. The
 * toContentValues overloads build values for insert or update, and the fromCursor methods read a
 * cursor's current row into a new DTO.
 */
package com.ellerex.voip.providers;

import android.content.ContentValues;
import android.database.Cursor;

import com.ellerex.voip.model.dto.ConsumeDTO;
import com.ellerex.voip.model.dto.RateDTO;

public class CursorHelper {
	
	/**
	 * Returns null for a null rate. deleted is always written as 0, so a converted rate shows up
	 * in the destinations list query.
	 */
	public static ContentValues toContentValues(RateDTO rate) {
		ContentValues cv = null;
		if (rate != null) {
			cv = new ContentValues();
			cv.put(DestinationProvider.DESTINATION_CODE, rate.getDestinationCode());
			cv.put(DestinationProvider.DESTINATION, rate.getDestination());
			cv.put(DestinationProvider.AMOUNT, rate.getAmount());
			cv.put(DestinationProvider.COUNTRY_CODE, rate.getCodCountry());
			cv.put(DestinationProvider.FREE_CALL_ENABLED, rate.getEnable());
			cv.put(DestinationProvider.NAME_ORDER, rate.getNameorder());
			cv.put(DestinationProvider.DESTINATION_RATE, rate.getDestinationRate());
			cv.put(DestinationProvider.DELETED, 0);
		}
		return cv;
	}
	
	/**
	 * Reads the cursor's current row. The cursor must be positioned on a row, and its projection
	 * must include all seven columns read here. The row's _id and deleted values are not copied
	 * into the DTO.
	 */
	public static RateDTO rateFromCursor (Cursor cursor) {
		RateDTO rate = new RateDTO();
		rate.setDestinationCode(cursor.getString(cursor.getColumnIndex(DestinationProvider.DESTINATION_CODE)));
		rate.setDestination(cursor.getString(cursor.getColumnIndex(DestinationProvider.DESTINATION)));
		rate.setAmount(cursor.getString(cursor.getColumnIndex(DestinationProvider.AMOUNT)));
		rate.setCodCountry(cursor.getString(cursor.getColumnIndex(DestinationProvider.COUNTRY_CODE)));
		rate.setEnable(cursor.getString(cursor.getColumnIndex(DestinationProvider.FREE_CALL_ENABLED)));
		rate.setNameorder(cursor.getString(cursor.getColumnIndex(DestinationProvider.NAME_ORDER)));
		rate.setDestinationRate(cursor.getString(cursor.getColumnIndex(DestinationProvider.DESTINATION_RATE)));
		return rate;
	}
	
	/**
	 * Null in, null out. The DTO id goes to string_id, not _id, so the database assigns the row
	 * key. deleted is not written and keeps the table's default.
	 */
	public static ContentValues toContentValues(ConsumeDTO consume) {
		ContentValues cv = null;
		if (consume != null) {
			cv = new ContentValues();
			cv.put(ConsumeProvider.STRING_ID, consume.getId());
			cv.put(ConsumeProvider.AMOUNT, consume.getAmount());
			cv.put(ConsumeProvider.DURATION, consume.getDuration());
			cv.put(ConsumeProvider.CALLEE_NUMBER, consume.getCalleeNumber());
			cv.put(ConsumeProvider.HOUR, consume.getHour());
			cv.put(ConsumeProvider.TYPE, consume.getType());
			cv.put(ConsumeProvider.DATE, consume.getDate());
		}
		return cv;
	}
	
	/**
	 * Reverse of the consume conversion above. It needs a positioned cursor that contains every
	 * column it reads.
	 */
	public static ConsumeDTO consumeFromCursor (Cursor cursor) {
		ConsumeDTO consume = new ConsumeDTO();
		consume.setId(cursor.getString(cursor.getColumnIndex(ConsumeProvider.STRING_ID)));
		consume.setAmount(cursor.getString(cursor.getColumnIndex(ConsumeProvider.AMOUNT)));
		consume.setDuration(cursor.getString(cursor.getColumnIndex(ConsumeProvider.DURATION)));
		consume.setCalleeNumber(cursor.getString(cursor.getColumnIndex(ConsumeProvider.CALLEE_NUMBER)));
		consume.setHour(cursor.getString(cursor.getColumnIndex(ConsumeProvider.HOUR)));
		consume.setType(cursor.getString(cursor.getColumnIndex(ConsumeProvider.TYPE)));
		consume.setDate(cursor.getString(cursor.getColumnIndex(ConsumeProvider.DATE)));
		return consume;
	}

}
