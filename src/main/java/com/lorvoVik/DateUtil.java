/*
 * Formats today's date with any pattern, and shifts a yyyy-MM-dd date by a number of days,
 * returning it in the same format.
 */
package com.lorvoVik;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	public static String sdf_date = "yyyy-MM-dd";

	public static String getCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	//日期加减天数
	public static String ChangeDay(String date, int days, int n) {
		SimpleDateFormat sdf = new SimpleDateFormat(sdf_date);
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Calendar.add rolls over month and year ends, e.g. "2020-03-01" with -1 gives
		// "2020-02-29", and with -6 gives "2020-02-24".
		calendar.add(Calendar.DATE, days);
		return sdf.format(calendar.getTime());
	}
}
