/*
 * Converts a millisecond time into a lunar year, month and day through Julian day numbers with
 * DateConverter, and the static helpers convert back the other way. Setters store the inputs,
 * execute runs the conversion, and getters read the results. doCalendar writes only year, month
 * and dayOfMonth, so the other outputs keep their defaults.
 */
package calendar;

import com.lorrivex.app.civil.engineer_assistant.G;

public class ModuleAHCalendar {

	private long milliSeconds;
	private int calendarView;
	private static long HOUR_MS = 3600000;
	private static long MINUTE_MS = 60000;
	private static long DAY_MS = 86400000L;

	private int shift;

	// offset between epoch days and Julian day numbers
	private static float AddDay = (float) 2440588.24058823529411764705882353;

//o:Output---------------------------------------
	private int year, month, weekOfYear, weekOfMonth, dayOfMonth, dayOfWeek, hourOfDay, minute;

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getWeekOfYear() { return weekOfYear; }

	public int getWeekOfMonth() { return weekOfMonth; }

	public int getDayOfMonth() { return dayOfMonth; }

	public int getHourOfDay() { return hourOfDay; }

	public int getMinute() { return minute; }

	public int getDayOfWeek() { return dayOfWeek; }

	public long getMiliseconds() { return milliSeconds; }

//i:Input----------------------------------------
	private int LunarCorrection =
			G.LunarCorrection;

	public ModuleAHCalendar() {
	}

	public ModuleAHCalendar milliSeconds(long milliSeconds) {
		this.milliSeconds = milliSeconds;
		return this;
	}

	public ModuleAHCalendar calendarView(int calendarView) {
		this.calendarView = calendarView;
		return this;
	}

	public ModuleAHCalendar shift(int shift) {
		this.shift = shift;
		return this;
	}

	public ModuleAHCalendar LunarCorrection(int LunarCorrection) {
		this.LunarCorrection = LunarCorrection;
		return this;
	}

	/**
	 * With calendarView 1 the conversion runs only when shift is 0, so any other shift leaves the
	 * outputs as they were; every other view always converts.
	 */
	public ModuleAHCalendar execute() {
		if (this.calendarView == 1) {
			if (this.shift == 0)
				doCalendar(milliSeconds, LunarCorrection);
		} else
			doCalendar(milliSeconds, LunarCorrection);

		return this;
	}

	/**
	 * Positive inputs move forward 3 h 30 min before the day count, and LunarCorrection adds whole
	 * days. The division works on longs, so the day count is truncated before AddDay is added, and
	 * the float sum is truncated again. If conversion throws, the trace is printed and the outputs
	 * keep their previous values.
	 */
	public void doCalendar(long WNumber, int LunarCorrection) {
		if (WNumber > 0) {
			WNumber = (WNumber + (long) (HOUR_MS * 3 + MINUTE_MS * 30));
		}

		try {
			long dayVal = (long) ((WNumber + LunarCorrection * DAY_MS) / DAY_MS + AddDay);
			IslamicDate g = DateConverter.jdnToIslamic(dayVal);
			year = g.getYear();
			month = g.getMonth();
			dayOfMonth = g.getDayOfMonth();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reverses doCalendar. The Julian day number minus AddDay gives days since the epoch, which
	 * are scaled to milliseconds. The given hour and minute, a fixed two hours and correction
	 * whole days are then added. Returns 0 if the conversion throws.
	 */
	public static long getMilisecondsFromLunarDate (int year, int month, int day, int hour, int minute, int correction)  {
		long results = 0;
		try {
			IslamicDate islamicCal = new IslamicDate(year, month, day);
			float j = DateConverter.islamicToJdn(islamicCal) - AddDay;

			results = (long) (j * DAY_MS) +
					(hour * HOUR_MS) +
					(minute * MINUTE_MS) + (HOUR_MS * 2) +
					(correction * DAY_MS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return results;
	}

	/**
	 * Same as the longer overload, but adds a fixed three hours in place of a time of day.
	 */
	public static long getMilisecondsFromLunarDate (int year, int month, int day, int correction)  {
		long results = 0;
		try {
			IslamicDate islamicCal = new IslamicDate(year, month, day);
			float j = DateConverter.islamicToJdn(islamicCal) - AddDay;

			results = (long) (j * DAY_MS) +
					(HOUR_MS * 3) + (correction * DAY_MS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return results;
	}

	/**
	 * Example: solar 1396-11-05 in view 1 returns G.LunarCorrection - 1, while 1396-03-05, or any
	 * date in another year, returns G.LunarCorrection.
	 */
	public static int getLunarCorrection (StructCalendar date, int calendarView) {
		// fixed one-day adjustments for ranges of solar year 1396
		if (calendarView == 1 && date.yearSH == 1396 &&
				((date.monthSH == 1 && date.daySH >= 10) ||
						(date.monthSH == 2 && date.daySH <= 7) ||
						(date.monthSH == 4 && date.daySH >= 4) ||
						(date.monthSH == 5 && date.daySH <= 2) ||
						(date.monthSH == 10 && date.daySH >= 29) ||
						(date.monthSH == 11) ||
						(date.monthSH == 12 && date.daySH <= 27)))
			return -1 + G.LunarCorrection;

		return 0 + G.LunarCorrection;
	}
}
