/*
 * Formats dates with a chosen DateTimeFormat and parses "yyyy-MM-dd HH:mm:ss" text as UTC.
 */
package com.dorvonor.mobile.securecontainer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtilities {
	
	public static String format(Date date, DateTimeFormat dateTimeFormat) {
		// No time zone is set, so output uses the device's default zone, unlike parse.
		SimpleDateFormat dateFormat = new SimpleDateFormat(dateTimeFormat.getText());
		return dateFormat.format(date);
	}

	/**
	 * Parses an SQLite CURRENT_TIMESTAMP value, which is in UTC.
	 */
	public static Date parse(String text) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DateTimeFormat.YYYY_MM_DD_HH_MM_SS.getText());
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return dateFormat.parse(text);
		} catch (ParseException e) {
			// Unparseable text surfaces as an unchecked IllegalArgumentException wrapping the
			// ParseException.
			throw new IllegalArgumentException(e);
		}
	}

}
