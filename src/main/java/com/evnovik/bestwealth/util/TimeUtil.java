/*
 * Date helpers. They format a Date as year-month-day or month-day text in the default locale, and
 * test whether two epoch-millisecond instants fall on the same local calendar day. They also turn
 * a "yyyy-MM-dd HH:mm:ss" timestamp string into a relative Chinese label such as minutes, hours or
 * days ago. formatSomeAgo relies on parseCalendar to read that string with UniversalDatePattern
 * and compares the result with the current device time, using the interval constants as
 * thresholds.
 */
package com.evnovik.bestwealth.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.math.NumberUtils;

public class TimeUtil {

	private static final long INTERVAL_DAY = 1000 * 60 * 60 * 24;
	private static final long INTERVAL_HOUR = 1000 * 60 * 60;
	private static final long INTERVAL_FIFTEEN_MINUTES = 1000 * 60 * 15;
	private static final long INTERVAL_HALF_DAY = 1000 * 60 * 60 * 12;
	private static final long INTERVAL_HALF_HOUR = 1000 * 60 * 30;
	private static final long MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
	private static final int SECONDS_IN_DAY = 60 * 60 * 24;
	
	/**
	 * Notice. 通用日期格式
	 */
	private static final Pattern UniversalDatePattern = Pattern.compile("([0-9]{4})-([0-9]{2})-([0-9]{2})[\\s]+([0-9]{2}):([0-9]{2}):([0-9]{2})");

	/**
	 * date -> yyyy-MM-dd
	 * @param date
	 * @return yyyy-MM-dd
	 */
	public static String date2NYR(Date date){
		// A new formatter is created on each call, so no SimpleDateFormat instance is shared
		// between threads.
		SimpleDateFormat y_M_d = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());//格式化日期
		return y_M_d.format(date);
	}

	/**
	 * date -> MM-dd
	 * @param date
	 * @return MM-dd
	 */
	public static String date2YR(Date date){
		SimpleDateFormat y_M_d = new SimpleDateFormat("MM-dd",Locale.getDefault());//格式化日期
		return y_M_d.format(date);
	}

	/**
	 * 判断两个时刻是否是在同一天
	 * @param t1
	 * @param t2
	 * @return
	 */
    public static boolean isSameDayOfMillis(long t1, long t2) {
    	// The difference test rejects early because of short-circuiting: instants a full day or
    	// more apart cannot share a day, so toDay is only reached for closer pairs.
    	long interval = t1 - t2;
        return interval < INTERVAL_DAY && interval > -INTERVAL_DAY && toDay(t1) == toDay(t2);
    }
    
    /**
     * 计算t属于哪天
     * @param t
     * @return
     */
	private static long toDay(long t) {
		// Shifts the UTC millis by the default zone's offset at that instant, daylight saving
		// included, then integer-divides by a day to get a local day number. For example, at +8
		// hours, 20:00 UTC on day 0 becomes 28 hours, which is day 1.
		return (t + TimeZone.getDefault().getOffset(t)) / INTERVAL_DAY;
	}
	
	public static String formatSomeAgo(String time) {
		String text = "";
		if (time == null) {
			text = "";
		} else {
			Calendar calendar = parseCalendar(time);
			if (calendar == null) {
				text = time;
			} else {
				Calendar mCurrentDate = Calendar.getInstance();
				// 计算时间差
				long crim = mCurrentDate.getTimeInMillis();
				long trim = calendar.getTimeInMillis();
				long diff = crim - trim;

				int year = mCurrentDate.get(Calendar.YEAR);
				int month = mCurrentDate.get(Calendar.MONTH);
				int day = mCurrentDate.get(Calendar.DAY_OF_MONTH);

				// INTERVAL_HALF_HOUR / 30 is 60 000 ms, one minute. Anything less than a minute
				// old reads as "just now", and so does a time in the future, since its diff is
				// negative.
				if (diff < INTERVAL_HALF_HOUR / 30) {
					text = "刚刚";
				} else if (diff >= INTERVAL_HALF_HOUR / 30 && diff < INTERVAL_HOUR) {
					// Minutes are truncated: a diff of 150 000 ms shows 2 minutes.
					text = String.format("%s分钟前", diff / 60 / 1000);
				} else {
					// 今天
					mCurrentDate.set(year, month, day, 0, 0, 0);
					if (trim >= mCurrentDate.getTimeInMillis()) {
						text = String.format("%s小时前", diff / INTERVAL_HOUR);
					} else {
						// 昨天
						mCurrentDate.set(year, month, day - 1, 0, 0, 0);
						if (trim >= mCurrentDate.getTimeInMillis()) {
							text = "昨天";
						} else {
							mCurrentDate.set(year, month, day - 2, 0, 0, 0);
							if (trim >= mCurrentDate.getTimeInMillis()) {
								text = "前天";
							} else if (diff < INTERVAL_DAY * 30) {
								text = String.format("%s天前", diff / INTERVAL_DAY);
							} else if (diff < INTERVAL_DAY * 30 * 12) {
								text = String.format("%s月前", diff / INTERVAL_DAY / 30);
							} else {
								text = String.format("%s年前", Math.max(1, year - calendar.get(Calendar.YEAR)));
							}
						}
					}
				}
			}
		}
		return text;
	}
    /**
     * 解析日期
     * @param text
     * @return
     */
    private static Calendar parseCalendar(String text)
    {
        Matcher matcher = UniversalDatePattern.matcher(text);
        // getInstance starts from the current time, so the milliseconds field keeps its current
        // value.
        Calendar calendar = Calendar.getInstance();
        boolean found = false;
        // find, not matches, is used, so the timestamp may sit inside longer text; only the first
        // match counts. The month is shifted from 1-based text to Calendar's 0-based field. With
        // no match the method returns null, and formatSomeAgo then shows the raw string.
        if (matcher.find())
        {
            found = true;
            calendar.set(Calendar.YEAR, matcher.group(1) == null ? 0 : NumberUtils.toInt(matcher.group(1)));
            calendar.set(Calendar.MONTH, matcher.group(2) == null ? 0 : NumberUtils.toInt(matcher.group(2)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, matcher.group(3) == null ? 0 : NumberUtils.toInt(matcher.group(3)));
            calendar.set(Calendar.HOUR_OF_DAY, matcher.group(4) == null ? 0 : NumberUtils.toInt(matcher.group(4)));
            calendar.set(Calendar.MINUTE, matcher.group(5) == null ? 0 : NumberUtils.toInt(matcher.group(5)));
            calendar.set(Calendar.SECOND, matcher.group(6) == null ? 0 : NumberUtils.toInt(matcher.group(6)));
        }
        return found ? calendar : null;
    }

}
