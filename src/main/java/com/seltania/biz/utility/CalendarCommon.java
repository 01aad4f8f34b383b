/*
 * Turns a Calendar's month into a flat grid of day numbers for a week-by-week view. getMonth35List
 * asks the helpers for the weekday of the 1st, the month length and the previous month's length,
 * then adds spill-over days before and after. Each helper copies dt's instant into its own
 * Calendar, so the caller's object is not moved.
 */
package com.seltania.biz.utility;

import java.util.Calendar;

public class CalendarCommon {

	// 返回当月的日期列表
	public int[] getMonth35List(Calendar dt) {
		int[] ret = new int[35];
		int firstDay = getFirstDayOfWeek(dt);
		int lastDay = getMonthLasDay(dt);
		int beforeMonthLastDay = getBeforeMonthLasDay(dt);
		// DAY_OF_WEEK counts Sunday as 1, so this is the number of Sunday-first cells before the
		// 1st; a 31-day month starting on Saturday (7) needs 6 + 31 = 37 cells, so the grid grows
		// to 42.
		int daysBefor = firstDay - 1;
		if (daysBefor + lastDay > 35) {
			ret = new int[42];
		}

		int set = 0;
		try {
			// Fills the lead-in from the previous month's last day backwards: 6 cells and a 30-day
			// previous month give 25 through 30.
			for (int i = daysBefor; i > 0; i--) {
				ret[set++] = beforeMonthLastDay - (i - 1);
			}

			for (int i = 0; i < lastDay; i++) {
				ret[set++] = i + 1;
			}

			// The remaining cells are numbered 1, 2, ... as the next month's opening days.
			for (int i = 0; set < ret.length; i++) {
				ret[set++] = i + 1;
			}
		} catch (Exception ex) {
		}
		return ret;
	}

	// 根据当前日期获取这个月第一天是星期几
	public int getFirstDayOfWeek(Calendar dt) {
		Calendar cld = Calendar.getInstance();
		int iRet = 0;
		try {
			cld.setTimeInMillis(dt.getTimeInMillis());
			cld.set(Calendar.DATE, 1); // 设置为1号,当前日期既为本月第一天
			iRet = cld.get(Calendar.DAY_OF_WEEK);
		} finally {
			cld.clear();
			cld = null;
		}
		return iRet;
	}

	// 根据当前日期获得当月的天数
	public int getMonthLasDay(Calendar dt) {
		Calendar cld = Calendar.getInstance();
		int iRet = 0;
		try {
			cld.setTimeInMillis(dt.getTimeInMillis());
			cld.set(Calendar.DATE, 1); // 设为当前月号为第一天
			cld.add(Calendar.MONTH, 1); // 月份自动加1
			cld.add(Calendar.DATE, -1); // 减去一天，变为当月最后一天
			// 获得当月最后一天日期号。
			iRet = cld.get(Calendar.DATE);
		} finally {
			cld.clear();
			cld = null;
		}
		return iRet;
	}

	// 获得前一个月最后一天是几号
	public int getBeforeMonthLasDay(Calendar dt) {
		Calendar cld = Calendar.getInstance();
		int iRet = 0;
		try {
			cld.setTimeInMillis(dt.getTimeInMillis());
			cld.set(Calendar.DATE, 1); // 设为当前月号为第一天
			cld.add(Calendar.DATE, -1); // 减去一天，变为前一个月的最后一天
			// 获得前一个月最后一天日期号。
			iRet = cld.get(Calendar.DATE);
		} finally {
			cld.clear();
			cld = null;
		}
		return iRet;
	}

	// 该月的最后一天在星期几
	public int getMonthLastDay_OF_WEEK(Calendar dt) {
		Calendar cld = Calendar.getInstance();
		int iRet = 0;
		try {
			cld.setTimeInMillis(dt.getTimeInMillis());
			// cld already holds dt's instant, so this gives the month length, and setting DATE to
			// it moves to the last day before the weekday is read.
			int lastDay = getMonthLasDay(cld); // 获取最后一天
			cld.set(Calendar.DATE, lastDay); // 根据最后一天设置选定日期
			iRet = cld.get(Calendar.DAY_OF_WEEK); // 获取最后一天在星期几
		} finally {
			cld.clear();
			cld = null;
		}
		return iRet;
	}

}
