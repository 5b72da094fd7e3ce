/*
 * Supplies month grids and converts dates between the solar, Gregorian and lunar fields of
 * StructCalendar. execute starts an AsyncTask whose background step clears calendarMonth and, for
 * calendarType 1, runs solarCalendar. That method moves G.nextDate from G.nowDate by shift and
 * copies that month's 42 cells from G.CalendarFullMonth. onPostExecute then hands the list to the
 * listener on the main thread. dateConvert is static and does not use the builder state.
 */
package calendar;

import android.os.AsyncTask;
import android.util.Log;

import com.lorrivex.app.civil.engineer_assistant.G;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class ModuleCalendar {

	private int calendarType;
	private int shift;
	/**
	 * Filled in place, so a list passed to calendarMonth(...) is cleared and refilled by execute.
	 */
	private ArrayList<StructCalendar>
			calendarMonth = new ArrayList<StructCalendar>();

	private int nowYear = 0, nowMonth = 0, nowWeek = 0, nowDay = 0;
	private int nextYear = 0, nextMonth = 0, nextWeek = 0, nextDay = 0;

	/**
	 * After solarCalendar runs, this points to the same list object as calendarMonth.
	 */
	private ArrayList<StructCalendar>
			calendarMonthData = new ArrayList<StructCalendar>();

	private int year, month, day, week,
			daysInMonth = 0, currentDayOfMonth = 0, prevMonthDays = 0, currentWeekDay = 0;

	private OnUpdateMonthViewDataListener listener;

	public ModuleCalendar() {
	}

	public ModuleCalendar calendarType(int calendarType) {
		this.calendarType = calendarType;
		return this;
	}

	public ModuleCalendar shift(int shift) {
		this.shift = shift;
		return this;
	}

	public ModuleCalendar calendarMonth(ArrayList<StructCalendar> calendarMonth) {
		this.calendarMonth = calendarMonth;
		return this;
	}

	public ModuleCalendar year(int year) {
		this.year = year;
		return this;
	}

	public ModuleCalendar month(int month) {
		this.month = month;
		return this;
	}

	public ModuleCalendar day(int day) {
		this.day = day;
		return this;
	}

	public ModuleCalendar daysInMonth(int daysInMonth) {
		this.daysInMonth = daysInMonth;
		return this;
	}

	public ModuleCalendar prevMonthDays(int prevMonthDays) {
		this.prevMonthDays = prevMonthDays;
		return this;
	}

	public ModuleCalendar listener(OnUpdateMonthViewDataListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Returns at once; the month data arrives later through the listener. With any calendarType
	 * other than 1, the listener receives calendarMonthData untouched.
	 */
	public ModuleCalendar execute() {
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object[] objects) {
				// Clearing is needed because solarCalendar inserts at indices 0 to 41, and
				// leftover entries would be pushed behind the new ones.
				calendarMonth.clear();
				if (calendarType == 1)
					solarCalendar();

				return this;
			}

			@Override
			protected void onProgressUpdate(Object[] values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(Object value) {
				super.onPostExecute(value);
				if (listener != null) {
					// solarCalendar waits for its thread, so the list is filled when this runs.
					listener.onUpdateMonthViewData(calendarMonthData);
				}
			}
		}.execute();
		return this;
	}

	/**
	 * Fills the other calendars' fields of the given struct in place and returns it. Type 1 reads
	 * the solar fields, type 2 the Gregorian and type 3 the lunar; other types return the struct
	 * unchanged. Months are stored 1-based, as the + 1 on GregorianCalendar's 0-based MONTH shows.
	 */
	public static StructCalendar dateConvert(StructCalendar structCalendar, int calendarType, int correction) {
		ModuleSHCalendar shCalendar = new ModuleSHCalendar();
		GregorianCalendar cal = new GregorianCalendar();
		ModuleAHCalendar ahCalendar = new ModuleAHCalendar();
		if (calendarType == 1) { //SH to GH & AH
			long miliseconds = ModuleSHCalendar.getMilisecondsFromSolarDate(structCalendar.yearSH, structCalendar.monthSH, structCalendar.daySH, "Date");
			cal.setTimeInMillis(miliseconds);
			structCalendar.yearGH = cal.get(GregorianCalendar.YEAR);
			structCalendar.monthGH = cal.get(GregorianCalendar.MONTH) + 1;
			structCalendar.dayGH = cal.get(GregorianCalendar.DAY_OF_MONTH);
			structCalendar.dayOfWeek = cal.get(GregorianCalendar.DAY_OF_WEEK);

			// calendarView is never set on this instance, so it stays 0 and execute converts
			// whatever the shift.
			ahCalendar.milliSeconds(miliseconds)
					.LunarCorrection(correction)
					.execute();
			structCalendar.yearAH = ahCalendar.getYear();
			structCalendar.monthAH = ahCalendar.getMonth();
			structCalendar.dayAH = ahCalendar.getDayOfMonth();

			return structCalendar;
		} else if (calendarType == 2) { // GH to SH & AH
			long miliseconds = ModuleGHCalendar.getMilisecondsFromGregorianDate(structCalendar.yearGH, structCalendar.monthGH - 1, structCalendar.dayGH);
			shCalendar.milliSeconds(miliseconds)
					.execute();
			structCalendar.yearSH = shCalendar.getYear();
			structCalendar.monthSH = shCalendar.getMonth();
			structCalendar.daySH = shCalendar.getDayOfMonth();

			ahCalendar.milliSeconds(miliseconds)
					.LunarCorrection(correction)
					.execute();
			structCalendar.yearAH = ahCalendar.getYear();
			structCalendar.monthAH = ahCalendar.getMonth();
			structCalendar.dayAH = ahCalendar.getDayOfMonth();

			cal.setTimeInMillis(miliseconds);
			structCalendar.dayOfWeek = cal.get(GregorianCalendar.DAY_OF_WEEK);

			return structCalendar;
		} else if (calendarType == 3) { //AH to SH & GH
			// One millisecond value drives both the solar and the Gregorian fields, so the
			// correction shifts them alike.
			long miliseconds = ModuleAHCalendar.getMilisecondsFromLunarDate(structCalendar.yearAH, structCalendar.monthAH, structCalendar.dayAH, correction);
			shCalendar.milliSeconds(miliseconds)
					.execute();
			structCalendar.yearSH = shCalendar.getYear();
			structCalendar.monthSH = shCalendar.getMonth();
			structCalendar.daySH = shCalendar.getDayOfMonth();

			cal.setTimeInMillis(miliseconds);
			structCalendar.yearGH = cal.get(GregorianCalendar.YEAR);
			structCalendar.monthGH = cal.get(GregorianCalendar.MONTH) + 1;
			structCalendar.dayGH = cal.get(GregorianCalendar.DAY_OF_MONTH);
			structCalendar.dayOfWeek = cal.get(GregorianCalendar.DAY_OF_WEEK);
		}

		return structCalendar;
	}

	GregorianCalendar calendar = new GregorianCalendar();
	GregorianCalendar calendarGH = new GregorianCalendar();

	/**
	 * The work runs on a new thread that this method joins, so the caller blocks until the list is
	 * filled. If interrupted, the flag is restored and the method returns, possibly before the
	 * copy finishes.
	 */
	public void solarCalendar() {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("LOG", "from method1 Now Date = " + G.nowDate.monthSH);

				// shift of -1 or 1 crosses the year only at month 1 or 12; in every other case
				// nextDate keeps nowDate's year and moves the month by shift.
				if (G.nowDate.monthSH == 1 && shift == -1 ) {
					// Example: month 1 with shift -1 gives month 12 of the previous year, while
					// month 5 with shift -1 gives month 4 of the same year.
					G.nextDate.monthSH = 12;
					G.nextDate.yearSH = G.nowDate.yearSH + shift;
				} else if (G.nowDate.monthSH == 12 && shift == 1) {
					G.nextDate.monthSH = 1;
					G.nextDate.yearSH = G.nowDate.yearSH + shift;
				} else {
					G.nextDate.monthSH = G.nowDate.monthSH + shift;
					G.nextDate.yearSH = G.nowDate.yearSH;
				}

				for (int i = 0; i <= 41; i++) {
					// The table is indexed by solar year minus 1390, then by month number, then by
					// cell; year 1396 month 4 reads get(6).get(4).get(i).
					calendarMonth.add(i, G.CalendarFullMonth.get(G.nextDate.yearSH - 1390).get(G.nextDate.monthSH).get(i));
				}

				calendarMonthData = calendarMonth;
			}
		});

		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static boolean isHoliday (int year, int month, int day) {
		return false;
	}
}
