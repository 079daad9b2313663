/*
 * Turns server timestamps of the form yyyy-MM-dd HH:mm:ss into display strings and groups class
 * lists by day. Each public formatter parses through parse, which returns null on bad input, and
 * then falls back to the raw text, or to an empty string for null. The two grouping methods walk
 * the list once and start a new group whenever an item's date part differs from the previous
 * item's, so they expect a list sorted by time, and their two arrays line up index for index.
 */
package com.belmevan.app.android.uitl;

import com.belmevan.app.android.model.cycle.ClassItemModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间（yyyy-MM-dd HH:mm:ss）转换为界面显示的文字
 */
public class DataFormatUtil {

	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * 课程开始时间，如“12月24日 周四 12:00”
	 */
	public static String formatCourseStartTime(String time) {
		Calendar cal = parseTime(time);
		if (cal == null) {
			return time == null ? "" : time;
		}
		// The result joins the month-day text, the weekday text from week and the 24-hour time,
		// separated by single spaces.
		return monthDay(cal) + " " + week(cal) + " " + hourMinute(cal);
	}

	/**
	 * 课程列表中的时间（列表已按日期分组），如“12:00”
	 */
	public static String formatCourselistDate(String time) {
		Calendar cal = parseTime(time);
		if (cal == null) {
			return time == null ? "" : time;
		}
		return hourMinute(cal);
	}

	/**
	 * 预约列表中的上课时间（列表已按日期分组），如“12:00”
	 */
	public static String formatReserveTime(String time) {
		Calendar cal = parseTime(time);
		if (cal == null) {
			return time == null ? "" : time;
		}
		return hourMinute(cal);
	}

	/**
	 * 分组标题的日期，如“12月24日 周四”
	 */
	public static String formatYMD(String time) {
		Calendar cal = parseDate(time);
		if (cal == null) {
			return time == null ? "" : time;
		}
		return monthDay(cal) + " " + week(cal);
	}

	/**
	 * 即将开始的课程时间：今天、明天或“12月24日 周四”，再加“12:00”
	 */
	public static String fotmatWillComingCourseDate(String time) {
		Calendar cal = parseTime(time);
		if (cal == null) {
			return time == null ? "" : time;
		}
		// Both calendars start at the device's current time; tomorrow is today plus one calendar
		// day, so month and year ends roll over correctly.
		Calendar today = Calendar.getInstance(Locale.CHINA);
		Calendar tomorrow = Calendar.getInstance(Locale.CHINA);
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		String day;
		// sameDay compares year and day of year, so only the calendar date matters, not the time.
		if (sameDay(cal, today)) {
			day = "今天";
		} else if (sameDay(cal, tomorrow)) {
			day = "明天";
		} else {
			day = monthDay(cal) + " " + week(cal);
		}
		return day + " " + hourMinute(cal);
	}

	/**
	 * 课程列表按日期分组，返回各组的日期（yyyy-MM-dd）
	 */
	public static String[] getDatesTransformData(ArrayList<ClassItemModel> items) {
		ArrayList<String> dates = new ArrayList<String>();
		String last = null;
		// Only consecutive items merge: items dated A, A, B, A yield the groups A, B, A.
		for (int i = 0; i < items.size(); i++) {
			String date = dateOf(items.get(i).getClassTime());
			if (last == null || !last.equals(date)) {
				dates.add(date);
				last = date;
			}
		}
		return dates.toArray(new String[dates.size()]);
	}

	/**
	 * 课程列表按日期分组，返回各组第一项的位置
	 */
	public static int[] getDatesIndexTransformData(ArrayList<ClassItemModel> items) {
		// For items dated A, A, B, A this yields the start positions 0, 2, 3.
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		String last = null;
		for (int i = 0; i < items.size(); i++) {
			String date = dateOf(items.get(i).getClassTime());
			if (last == null || !last.equals(date)) {
				indexes.add(i);
				last = date;
			}
		}
		// The boxed list is copied into a primitive array by unboxing each Integer.
		int[] result = new int[indexes.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = indexes.get(i);
		}
		return result;
	}

	// 取时间中的日期部分
	private static String dateOf(String time) {
		// A null time maps to an empty string, so such items still form their own group instead of
		// throwing.
		if (time == null) {
			return "";
		}
		time = time.trim();
		// The string is cut only at a space after at least one character; a bare date without a
		// space is returned whole.
		int space = time.indexOf(' ');
		return space > 0 ? time.substring(0, space) : time;
	}

	private static Calendar parseTime(String time) {
		return parse(time, SERVER_FORMAT);
	}

	private static Calendar parseDate(String time) {
		// The time part is stripped first, so both a plain date and a full timestamp parse with
		// the date pattern.
		return parse(dateOf(time), DATE_FORMAT);
	}

	private static Calendar parse(String time, String pattern) {
		if (time == null) {
			return null;
		}
		// A new SimpleDateFormat per call avoids sharing one across threads, since the class is
		// not thread-safe; parse(String) reads from the start and ignores any trailing text.
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		try {
			Date date = format.parse(time.trim());
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			cal.setTime(date);
			return cal;
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The year check is needed because the same day of year repeats every year.
	 */
	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static String monthDay(Calendar cal) {
		// Calendar months count from 0, hence the +1.
		return (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日";
	}

	private static String week(Calendar cal) {
		return Utils_6am.getChineseWeek(cal.get(Calendar.DAY_OF_WEEK));
	}

	/**
	 * Two-digit zero padding on a 24-hour clock: 9:05 in the morning becomes "09:05".
	 */
	private static String hourMinute(Calendar cal) {
		return String.format(Locale.CHINA, "%02d:%02d",
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
	}
}
