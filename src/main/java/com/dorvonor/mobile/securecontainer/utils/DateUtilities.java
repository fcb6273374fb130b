package com.dorvonor.mobile.securecontainer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtilities {
	
	public static String format2(Date date, DateTimeFormat dateTimeFormat) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(dateTimeFormat.getText());
		return dateFormat.format(date);
	}

}
