/*
 * Breaks an instant in milliseconds into year, 1-based month, week, day, hour, minute and weekday
 * fields, and adds month-grid helpers. Callers chain milliSeconds, calendarView and shift, then
 * call execute. In month view with a nonzero shift, execute first replaces the stored instant
 * through nextMonthView, starting from G.nowDate's fields, and then fills the fields with
 * doCalendar. The getters and getDate read the state left by the last execute. The static helpers
 * turn a date string or date parts into epoch milliseconds and return 0 when a parse or set
 * throws.
 */
package calendar;

import android.util.Log;

import com.lorrivex.app.civil.engineer_assistant.G;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ModuleGHCalendar {

    /**
     * Index 0 is blank so Calendar.DAY_OF_WEEK values, 1 for Sunday through 7 for Saturday, index
     * it directly.
     */
    private String[] nameOfDays = {"", "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
    /**
     * Index 0 is padding so months 1 to 12 index directly; nextMonthView can overwrite February
     * with 29, and that change stays for the rest of this instance.
     */
    private int[] daysOfMonth = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private int minute;
    private int year;
    private int month;
    private int weekOfYear;
    private int weekOfMonth;
    private int dayOfMonth;
    private int hourOfDay;
    private int dayOfWeek;
    private int shift;

    /**
     * Results written by nextMonthView and nextDayView; they stay between calls.
     */
    private int nextYear = 0;
    private int nextMonth = 0;
    private int nextWeek = 0;
    private int nextDay = 0;

    /**
     * Shared calendar that doCalendar sets and getDate formats; daysOfMonth also uses it for its
     * leap-year test.
     */
    private GregorianCalendar calendar = new GregorianCalendar();
    private long milliSeconds;
    private boolean isLeapYear;
    private int calendarView;


    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getWeekOfYear() {
        return weekOfYear;
    }

    public int getWeekOfMonth() {
        return weekOfMonth;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public int getMinute() {
        return minute;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }





    public ModuleGHCalendar milliSeconds(long milliSeconds) {
        // Zero or a negative value means the current time, so an instant at or before the epoch
        // can't be stored.
        if(milliSeconds > 0) {
            this.milliSeconds = milliSeconds;
        } else {
            this.milliSeconds = System.currentTimeMillis();
        }
        return this;
    }

    public ModuleGHCalendar calendarView(int calendarView) {
        this.calendarView = calendarView;
        return this;
    }

    public ModuleGHCalendar shift(int shift) {
        this.shift = shift;
        return this;
    }

    public ModuleGHCalendar execute() {

        if (calendarView == 1) {

            if (shift == 0) {

                doCalendar(milliSeconds);

            } else {

                // The shift starts from G.nowDate's date, so in this branch the instant passed to
                // milliSeconds is overwritten before doCalendar runs.
                nextMonthView(G.nowDate.yearGH, G.nowDate.monthGH, G.nowDate.dayGH, shift);

                doCalendar(milliSeconds);
            }

        } else {

            doCalendar(milliSeconds);
        }




        return this;
    }

    private void doCalendar(long milliSeconds) {

        calendar.setTimeInMillis(milliSeconds);

        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; adding 1 gives 1 to 12.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        this.weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
        this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        this.hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        this.dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        this.isLeapYear = calendar.isLeapYear(this.year);

    }


    //Next Month View of Days
    public void nextMonthView(int selectedYear, int selectedMonth, int selectedDay, int shiftMonth) {
        GregorianCalendar calendar = new GregorianCalendar();

        if (selectedMonth == 1 && shiftMonth == 1 && selectedDay > 28) {
            nextDay = 28;
        } else if (selectedMonth == 3 && shiftMonth == -1 && selectedDay > 28) {
            nextDay = 28;
        } else {
            nextDay = selectedDay;
        }

        // Tests the year field left by the last doCalendar, not selectedYear.
        if (calendar.isLeapYear(year)) {
            daysOfMonth[2] = 29;
        }

        // January with -1 wraps to December of the year before, and December with +1 wraps to
        // January of the next year, e.g. 2023-12 +1 gives 2024-01.
        if (shiftMonth == -1 && selectedMonth == 1) {

            nextMonth = 12;

            nextYear = selectedYear + shiftMonth;

        } else if (selectedMonth == 12) {

            if (shiftMonth == -1) {

                nextMonth = selectedMonth + shiftMonth;

                nextYear = selectedYear;

            } else if (shiftMonth == 1){

                nextMonth = 1;

                nextYear = selectedYear + shiftMonth;
            }

        } else if (selectedMonth < 12) {
            // Plain offset for other months, e.g. May with -1 gives April.
            nextMonth = selectedMonth + shiftMonth;

            nextYear = selectedYear;
        }

        // Setting day 1 first makes getActualMaximum report the target month's length before the
        // real day is set. For example, August 31 +1 gives min(31, 30) = 30, so the result is
        // September 30.
        calendar.set(nextYear, nextMonth - 1, 1);
        nextDay = Math.min(nextDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(nextYear, nextMonth - 1, nextDay);

        // Hour, minute and seconds come from the new calendar's creation time, because set only
        // changes the date fields.
        this.milliSeconds = calendar.getTimeInMillis();

    }




    //Next Day View
    public void nextDayView(int year, int month, int week, int previousDay) {

        // Reads the shift field, not a parameter. On the last day, a positive shift wraps to 1,
        // e.g. April 30 +1 gives 1. On day 1, a negative shift takes the table length of the month
        // before. If no branch matches, nextDay keeps its old value.
        int lastDay = daysOfMonth[month];

        if (previousDay < lastDay && (shift >= 0 || previousDay > 1)) {

            nextDay = previousDay + shift;

        } else if (previousDay == lastDay) {

            if(shift < 0) {
                nextDay = previousDay + shift;
            } else {
                nextDay = 1;
            }

        } else if (shift < 0 && previousDay == 1) {

            nextDay = daysOfMonth[month - 1];

        }
    }



    //Start day of month (Saturday counts as 0)
    public int startDay(int year, int month) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(year, month - 1, 1);
        // Maps Saturday to 0 and leaves Sunday through Friday as 1 to 6.
        return (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) ? 0 : calendar.get(Calendar.DAY_OF_WEEK);
    }


    //days of month
    public int daysOfMonth(int year, int month) {
        // The leap test uses GregorianCalendar's rule; other months come from the table.
        if (calendar.isLeapYear(year) && month == 2) {
            return 29;
        }

        return daysOfMonth[month];
    }



    //If year is leap or not
    public boolean isLeapYear(int year) {

        double mod = 0;
        double twoLeap = 0; //for 2 near leap years

        if(year > 0) {
            // Takes the fractional part of this value and the next year's value, scaled to
            // thousandths. The year counts as leap when its own value is at most 266 and the next
            // one is above 266. For year 1, 39 * 0.24219 + 0.025 = 9.47041 gives p = 470, so the
            // result is false.
            mod = ((year + 38) % 2820) * 0.24219 + 0.0250;
            twoLeap = ((year + 39) % 2820) * 0.24219 + 0.0250;
        } else if (year < 0) {
            mod = ((year + 39) % 2820) * 0.24219 + 0.0250;
            twoLeap = ((year + 40) % 2820) * 0.24219 + 0.0250;
        } else {
            return false;
        }

        int p = (int) ((mod - (int) mod) * 1000);

        int q = (int) ((twoLeap - (int) twoLeap) * 1000);

        if (p <= 266 && q > 266) {
            return true;
        } else {
            return false;
        }
    }


    public String getDate() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Log.i("LOG" , "GH Date = " + sdf.format(calendar.getTime()));
        Log.i("LOG" , "years = " + year);
        Log.i("LOG" , "months = " + month);
        Log.i("LOG" , "days n = " + dayOfMonth);
        Log.i("LOG" , "hours = " + hourOfDay);
        Log.i("LOG" , "minutes = " + minute);
        Log.i("LOG" , "dayOfWeekIndex = " + dayOfWeek);
        Log.i("LOG" , "dayOfWeek = " + nameOfDays[dayOfWeek]);
        Log.i("LOG" , "isLeapYear = " + isLeapYear);

        return sdf.format(calendar.getTime());
    }



    // ---[ MILISECONDS ]--------------------------------------------------------------------------------------

    public static long getMilisecondsFromGregorianDate(String date) {

        long timeInMiliseconds = 0;

        try {

            // The input must match this pattern in the default time zone; a ParseException leaves
            // the result at 0.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date georgianDate = sdf.parse(date);

            timeInMiliseconds = georgianDate.getTime();

            Log.i("LOG" , "timeInMiliseconds Georgian = " + timeInMiliseconds);

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return timeInMiliseconds;
    }


    public static long getMilisecondsFromGregorianDate(int year, int month, int day) {

        long timeInMiliseconds = 0;

        try {

            GregorianCalendar gc = new GregorianCalendar();

            // month goes straight to Calendar, so it is zero-based here, unlike getMonth; the time
            // of day comes from the current clock.
            gc.set(year, month, day);

            timeInMiliseconds = gc.getTimeInMillis();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return timeInMiliseconds;
    }


    public static long getMilisecondsFromGregorianDate(int year, int month, int daySelectedView, int sGHHour, int sGHMiniute) {
        long timeInMiliseconds = 0;

        try {

            GregorianCalendar gc = new GregorianCalendar();

            // Month is zero-based here too; seconds and milliseconds come from the current clock.
            gc.set(year, month, daySelectedView, sGHHour, sGHMiniute);

            timeInMiliseconds = gc.getTimeInMillis();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return timeInMiliseconds;
    }


}
