// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.common.protocol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static Date parse(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(text);
	}

	public static Date addMinute(Date date, int minutes) {
		return new Date(date.getTime() + minutes * 60_000L);
	}
}
