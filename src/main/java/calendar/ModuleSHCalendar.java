/*
 * Converts between epoch millisecond counts and dates in a twelve-month solar calendar. In that
 * calendar, months 1 to 6 have 31 days, months 7 to 11 have 30, and month 12 has 29, or 30 in
 * years that isLeapYear accepts. An instance is set up through chained setters (type,
 * milliSeconds, calendarView, shift), and execute() then fills the date, time and weekday fields
 * that the getters return; with calendarView 1 and a nonzero shift, it first moves from the shared
 * G.nowDate date to a neighbouring month. Non-negative timestamps are counted forward from
 * 1349/1/1 after a 78-day and 3.5-hour adjustment, and negative ones backward from month 10 of
 * 1348. Static helpers turn dates back into milliseconds, give weekday offsets of a month's first
 * day, and move a StructCalendar by one month.
 */
package calendar;

import com.lorrivex.app.civil.engineer_assistant.G;

import java.util.Locale;

/**
 * Each conversion call overwrites the same instance fields, so the getters reflect only the most
 * recent call.
 */
public class ModuleSHCalendar {

    public static final long DAY_MS = 86400 * 1000L;
    /*
     **********************************CONST FOR MILLISECONDS****************************
     */
    public static final long SECOND_MS = 1000;
    public static final long MINUTE_MS = 60 * SECOND_MS;
    public static final long HOUR_MS = 60 * MINUTE_MS;
    public static final long SOLAR_TO_GREGORIAN_MS = 19603296000000L;
    private static int plus1Hour=0;
    /**
     * Index 0 is a placeholder so that month numbers 1..12 index directly. Month 12 holds 29 days,
     * and leap years are handled by adding one day wherever month 12 is reached. No method
     * writes into this table.
     */
    private final int[] daysOfMonth = {0, 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
    /**
     * Index 0 is an empty string so weekday numbers 1..7 index the table directly.
     */
    private final String[] nameOfDays = {"", "\u06cc\u06a9 \u0634\u0646\u0628\u0647", "\u062f\u0648 \u0634\u0646\u0628\u0647",
            "\u0633\u0647 \u0634\u0646\u0628\u0647", "\u0686\u0647\u0627\u0631 \u0634\u0646\u0628\u0647",
            "\u067e\u0646\u062c \u0634\u0646\u0628\u0647", "\u062c\u0645\u0639\u0647", "\u0634\u0646\u0628\u0647"};
    /**
     * Index 0 is an empty string so month numbers 1..12 index the table directly.
     */
    private final String[] nameOfMonths = {"", "\u0641\u0631\u0648\u0631\u062f\u06cc\u0646",
            "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a", "\u062e\u0631\u062f\u0627\u062f", "\u062a\u06cc\u0631",
            "\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u06cc\u0648\u0631", "\u0645\u0647\u0631",
            "\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631", "\u062f\u06cc", "\u0628\u0647\u0645\u0646",
            "\u0627\u0633\u0641\u0646\u062f"};
    private int year;
    private int month;
    private int weekOfYear;
    private int weekOfMonth;
    private int dayOfMonth;     //1 to 30
    private int hourOfDay;
    private int minute;
    private int dayOfWeek;      //1 to 7
    /**
     * Written only by the void conversion, for the year it produced.
     */
    private boolean isLeapYear;
    /**
     * Input to execute(); when execute moves to another month, nextMonthView replaces it.
     */
    private long milliSeconds;   //MILISECONDS
    /**
     * execute treats only the value 1 specially; any other value converts milliSeconds directly.
     */
    private int calendarView;
    /**
     * Number of months to move from G.nowDate when calendarView is 1; nextMonthView handles month
     * 12 only for 1 and -1 and adds the value directly for months 1..11.
     */
    private int shift;
    //Properties For Next Month
    private int nextYear = 0;
    private int nextMonth = 0;
    private int nextWeek = 0;
    private int nextDay = 0;

    /**
     * Equal to "Time" turns on the one-hour adjustment in the void conversion; any other string
     * behaves like the default.
     */
    private String Type = "Date";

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

    public long getMiliSeconds() {
        return milliSeconds;
    }

    /**
     * Stores the mode read by the void conversion and returns this so calls can be chained.
     */
    public ModuleSHCalendar type(String _Type){
        Type=_Type;
        return this;
    }
    public ModuleSHCalendar milliSeconds(long milliSeconds) {
        this.milliSeconds = milliSeconds;
        return this;
    }

    public ModuleSHCalendar calendarView(int _calendarView) {
        this.calendarView = _calendarView;
        return this;
    }

    public ModuleSHCalendar shift(int _shift) {
        this.shift = _shift;
        return this;
    }

    /**
     * Returns this after the conversion so getters can be chained on the result.
     */
    public ModuleSHCalendar execute() {
        if (calendarView == 1) {
            if (shift == 0) {
                getSolarDateFromMiliseconds(this.milliSeconds,Type);
            } else {
                // Replaces milliSeconds with the start of the month shift away from the shared
                // G.nowDate date, so a value given through milliSeconds() has no effect on this
                // path.
                nextMonthView(G.nowDate.yearSH, G.nowDate.monthSH, G.nowDate.daySH, shift);
                getSolarDateFromMiliseconds(this.milliSeconds,Type);
            }
        } else {
            doCalendar(this.milliSeconds);
        }
        return this;
    }

    private void doCalendar(long milliSeconds){
        getSolarDateFromMiliseconds(milliSeconds,Type);
    }

    /**
     * Splits a timestamp into solar date, hour, minute and weekday and stores all of them in the
     * instance fields. The hour adjustment applies when either the argument or the instance Type
     * equals "Time".
     */
    public void getSolarDateFromMiliseconds(long date7time, String _Type) {
        long days, hours, minutes, tmp;
        int dayOfWeek = 0, year = 0, month = 0;
        long day = 0;

        if (date7time < 0) {
            // Negative input is moved by 3.5 hours and made positive, so days counts back from the
            // zero instant starting at 1. Counts 1..10 stay in month 10 of 1348, e.g. days 1 gives
            // 1348/10/10.
            date7time = (date7time + 3 * HOUR_MS + HOUR_MS / 2) * -1;
            tmp = date7time / DAY_MS;
            days = tmp + 1;
            hours = (date7time % DAY_MS) / HOUR_MS;
            minutes = ((date7time % (DAY_MS)) % HOUR_MS) / MINUTE_MS;

            // The cast binds before %, and days is at least 1 here, so the remainder is 0..6 and
            // the default case stands for 4. Weekdays step downward as the count grows because
            // time runs backward on this branch.
            switch ((int) days % 7) {
                case 0:
                    dayOfWeek = 5;
                    break;
                case 1:
                    dayOfWeek = 4;
                    break;
                case 2:
                    dayOfWeek = 3;
                    break;
                case 3:
                    dayOfWeek = 2;
                    break;
                default:
                    dayOfWeek = 1;
                    break;
                case 5:
                    dayOfWeek = 7;
                    break;
                case 6:
                    dayOfWeek = 6;
                    break;
            }

            year = 1348;
            boolean b = false;
            if (days < 11) {
                month = 10;
                day = 11 - days;
            } else {
                b = true;
                // Here day counts back from the last day of month 9, so days 11 gives day 1, which
                // the loop turns into 1348/9/30.
                day = days - 10;
                month = 9;
            }

            // Each pass either places the remaining count in the current month, turning a count
            // from its end into a day number (count 1 gives the last day), or subtracts that
            // month's length and steps back, wrapping month 1 to month 12 of the previous year.
            // Month 12 of a leap year counts 30 days.
            while (b) {
                if (isLeapYear(year) && month == 12) {
                    if (day <= daysOfMonth[month] + 1) {
                        day = daysOfMonth[month] + 1 - day + 1;
                        break;
                    }
                    day = day - (daysOfMonth[month] + 1);
                } else {
                    if (day <= daysOfMonth[month]) {
                        day = daysOfMonth[month] - day + 1;
                        break;
                    }
                    day = day - daysOfMonth[month];
                }
                month--;
                if (month == 0) {
                    month = 12;
                    year--;
                }
            }
        } else {
            // For non-negative input, adding 3.5 hours and removing 78 days makes days count from
            // 1349/1/1 as day 1, so a tmp of exactly one day maps to 1349/1/1.
            tmp = date7time - 78 * DAY_MS + 3 * HOUR_MS + HOUR_MS / 2;
            days = tmp / DAY_MS;
            hours = (tmp % DAY_MS) / HOUR_MS;
            minutes = ((tmp % (DAY_MS)) % HOUR_MS) / MINUTE_MS;

            // Counting forward, remainders 2..6 give weekdays 1..5, and 0 and 1 give 6 and 7; the
            // default branch is reached only by a negative remainder.
            switch ((int) (days % 7)) {
                case 0:
                    dayOfWeek = 6;
                    break;
                case 1:
                    dayOfWeek = 7;
                    break;
                case 2:
                    dayOfWeek = 1;
                    break;
                case 3:
                    dayOfWeek = 2;
                    break;
                case 4:
                    dayOfWeek = 3;
                    break;
                case 5:
                    dayOfWeek = 4;
                    break;
                case 6:
                    dayOfWeek = 5;
                    break;
                default:
                    dayOfWeek = (int) (days % 7) - 1;
                    break;
            }

            year = 1349;
            month = 1;

            // Whole months are subtracted until the count fits. At month 13, a leap year also uses
            // one extra day, and if that leaves 0 the date is 12/30 of that year. Example: days 40
            // leaves 9 after month 1, giving 1349/2/9.
            while (true) {
                if (days <= daysOfMonth[month]) {
                    break;
                } else {
                    days = days - daysOfMonth[month];
                    month++;
                    if (month == 13) {
                        if (isLeapYear(year)) {
                            days -= 1;
                            if (days == 0) {
                                month = 12;
                                days = 30;
                                break;
                            }
                        }
                        year++;
                        month = 1;
                    }
                }
            }
            day = days;
        }

        // In "Time" mode, dates from 1/2 through the end of month 6 gain one hour. At hour 23 this
        // rolls over to hour 0 of the next day and the weekday advances. A day past the month's
        // end moves to day 1 of the next month.
        if (_Type.equals("Time") || this.Type.equals("Time")) {
            if ((month == 1 && day != 1) || (month >= 2 && month <= 6)) {
                if (hours >= 23) {
                    day++;
                    // Only months 1..6, all of 31 days, reach this point, so day 32 rolls to day 1
                    // of the next month and the month stays within 2..7.
                    if (day > daysOfMonth[month]) {
                        day = 1;
                        month++;
                    }
                    dayOfWeek++;
                    if (dayOfWeek == 8) {
                        dayOfWeek = 1;
                    }
                    hours = 0;
                } else {
                    hours++;
                }
            }
        }
        // get year,month,day,dayOfWeek
        this.year = year;
        this.month = month;
        this.dayOfMonth = (int) day;
        this.hourOfDay = (int) hours;
        this.minute = (int) minutes;
        this.dayOfWeek = dayOfWeek;
        this.isLeapYear = isLeapYear(year);
    }

    /**
     * Runs the same conversion as the void overload but writes no fields and returns text instead.
     * Only the _Type argument enables the hour adjustment; the instance Type is not read.
     */
    public String getSolarDateFromMiliseconds(long date7time, String FormatType,String _Type) {
        int dayOfWeek = 0, year = 0, month = 0;
        long days, hours, minutes, tmp;
        long day = 0;

        if (date7time < 0) {
            date7time = (date7time + 3 * HOUR_MS + HOUR_MS / 2) * -1;
            tmp = date7time / DAY_MS;
            days = tmp + 1;
            hours = (date7time % DAY_MS) / HOUR_MS;
            minutes = ((date7time % (DAY_MS)) % HOUR_MS) / MINUTE_MS;

            switch ((int) days % 7) {
                case 0:
                    dayOfWeek = 5;
                    break;
                case 1:
                    dayOfWeek = 4;
                    break;
                case 2:
                    dayOfWeek = 3;
                    break;
                case 3:
                    dayOfWeek = 2;
                    break;
                case 4:
                    dayOfWeek = 1;
                    break;
                case 5:
                    dayOfWeek = 0;
                    break;
                case 6:
                    dayOfWeek = 6;
                    break;
            }

            year = 1348;
            boolean b = false;
            if (days < 11) {
                month = 10;
                day = 11 - days;
            } else {
                b = true;
                day = days - 10;
                month = 9;
            }

            while (b) {
                if (isLeapYear(year) && month == 12) {
                    if (day <= daysOfMonth[month] + 1) {
                        day = daysOfMonth[month] + 1 - day + 1;
                        break;
                    }
                    day = day - (daysOfMonth[month] + 1);
                } else {
                    if (day <= daysOfMonth[month]) {
                        day = daysOfMonth[month] - day + 1;
                        break;
                    }
                    day = day - daysOfMonth[month];
                }
                month--;
                if (month == 0) {
                    month = 12;
                    year--;
                }
            }
        } else {
            tmp = date7time - 78 * DAY_MS + 3 * HOUR_MS + HOUR_MS / 2;
            days = tmp / DAY_MS;
            hours = (tmp % DAY_MS) / HOUR_MS;
            minutes = ((tmp % (DAY_MS)) % HOUR_MS) / MINUTE_MS;

            if (days % 7 == 0) dayOfWeek = 1;
            else if (days % 7 > 0) dayOfWeek = 0;
            else dayOfWeek = -1;

            year = 1349;
            month = 1;

            while (true) {
                if (days <= daysOfMonth[month]) {
                    break;
                } else {
                    days = days - daysOfMonth[month];
                    month++;
                    if (month == 13) {
                        if (isLeapYear(year)) {
                            days -= 1;
                            if (days == 0) {
                                days = 30;
                                month = 12;
                                break;
                            }
                        }
                        year++;
                        month = 1;
                    }
                }
            }
            day = days;
        }

        // Unlike the method above, rolling past hour 23 here leaves the weekday alone. A day past
        // the month's end moves to day 1 of the next month.
        if (_Type.equals("Time")) {
            if ((month == 1 && day != 1) || (month >= 2 && month <= 6)) {
                if (hours >= 23) {
                    day++;
                    if (day > daysOfMonth[month]) {
                        day = 1;
                        month++;
                    }
                    hours = 0;
                } else {
                    hours++;
                }
            }
        }

        // "DateFormat" and "TimeFormat" pick G.DateFormat or G.TimeFormat, and any other value
        // picks G.DateFullFormat. All arguments are integral, given in year, month, day, hours,
        // minutes order.
        if (FormatType.equals("DateFormat")) {
         return String.format(Locale.getDefault(),G.DateFormat,year, month, day);
        } else if (FormatType.equals("TimeFormat")) {
            return String.format(Locale.getDefault(),G.TimeFormat,hours, minutes);
        } else {
            return String.format(Locale.getDefault(),G.DateFullFormat,year, month, day, hours, minutes);
        }
    }

    /**
     * Date-only conversion with no hour adjustment. It writes year, month and dayOfMonth but
     * leaves hour, minute, weekday and isLeapYear as they were, and returns zero-padded text, e.g.
     * 1349/2/9 as "1349/02/09".
     */
    public String getSolarDateFromMiliseconds(long date7time) {
        long days, hours, minutes, tmp;
        int dayOfWeek, year, month;
        long day;
        year = 0;
        month = 12;
        day = 0;

        if (date7time < 0) {
            date7time = (date7time + 3 * HOUR_MS + HOUR_MS / 2) * -1;
            tmp = date7time / DAY_MS;
            days = tmp + 1;
            hours = (date7time % DAY_MS) / HOUR_MS;
            minutes = ((date7time % (DAY_MS)) % HOUR_MS) / MINUTE_MS;

            switch ((int) days % 7) {
                case 0:
                    dayOfWeek = 5;
                    break;
                case 1:
                    dayOfWeek = 4;
                    break;
                case 2:
                    dayOfWeek = 3;
                    break;
                case 3:
                    dayOfWeek = 2;
                    break;
                case 4:
                    dayOfWeek = 1;
                    break;
                case 5:
                    dayOfWeek = 0;
                    break;
                case 6:
                    dayOfWeek = 6;
                    break;
            }

            year = 1348;
            boolean b = false;
            if (days < 11) {
                month = 10;
                day = 11 - days;
            } else {
                b = true;
                day = days - 10;
                month = 9;
            }

            while (b) {
                if (isLeapYear(year) && month == 12) {
                    if (day <= daysOfMonth[month] + 1) {
                        day = daysOfMonth[month] + 1 - day + 1;
                        break;
                    }
                    day = day - (daysOfMonth[month] + 1);
                } else {
                    if (day <= daysOfMonth[month]) {
                        day = daysOfMonth[month] - day + 1;
                        break;
                    }
                    day = day - daysOfMonth[month];
                }
                month--;
                if (month == 0) {
                    month = 12;
                    year--;
                }
            }
        } else {
            tmp = date7time - 78 * DAY_MS + 3 * HOUR_MS + HOUR_MS / 2;
            days = tmp / DAY_MS;
            hours = (tmp % DAY_MS) / HOUR_MS;
            minutes = ((tmp % (DAY_MS)) % HOUR_MS) / MINUTE_MS;

            if (days % 7 == 0) dayOfWeek = 1;
            else if (days % 7 > 0) dayOfWeek = 0;
            else dayOfWeek = -1;

            year = 1349;
            month = 1;

            while (true) {
                if (days <= daysOfMonth[month]) {
                    break;
                } else {
                    days = days - daysOfMonth[month];
                    month++;
                    if (month == 13) {
                        if (isLeapYear(year)) {
                            days -= 1;
                            if (days == 0) {
                                days = 30;
                                month = 12;
                                break;
                            }
                        }
                        year++;
                        month = 1;
                    }
                }
            }
            day = days;
        }

        // get year,month,day,dayOfWeek
        this.year = year;
        this.month = month;
        this.dayOfMonth = (int) day;

        return String.format(Locale.getDefault(),"%04d/%02d/%02d",this.year, this.month, this.dayOfMonth);
    }

    /**
     * Counts whole days to the given date and scales them to milliseconds. Dates before 1348/10/11
     * give a negative result counted back from there, and later dates count forward with 1349/1/1
     * as day 79. So 1349/1/1 in "Date" mode gives 79 days minus 3.5 hours, which the forward
     * conversion reads back as 1349/1/1. Any exception, such as an array index past 12 from a bad
     * month, is printed and yields 0.
     */
    public static long getMilisecondsFromSolarDate(int year, int month, int day, String _Type) {
        int[] daysOfMonth = {0, 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
        long days = 0;
        int ss;

        try {

            if (year < 1348 || (year == 1348 && month < 10) || (year == 1348 && month == 10 && day < 11)) {
                //Date Before 1348.10.11
                //get days of years
                for (int i = year + 1; i < 1348; i++) {
                    if (isLeapYear(i)) days += 366;
                    else days += 365;
                }

                // 286 is 6 months of 31 days, plus 3 of 30, plus the 10 days of month 10 before
                // day 11: the part of 1348 that lies before 1348/10/11.
                if (year < 1348) days += 286;

                // Within 1348, the sum covers the later months up to 9, the 10 days of month 10,
                // and the rest of this month counted inclusively; e.g. 1348/9/30 gives 0 + 10 + 1
                // = 11 days.
                if (year == 1348) {
                    if (month == 10)
                        days += 11 - day;
                    else {
                        for (int i = month + 1; i < 10; i++) {
                            days += daysOfMonth[i];
                        }
                        days += 10;
                        days += daysOfMonth[month] - day + 1;
                    }
                } else {
                    // Adds the later months of that year and the rest of this month counted
                    // inclusively, plus one in a leap year for the 30th day of month 12 that the
                    // table leaves out.
                    for (int i = month + 1; i <= 12; i++) {
                        days += daysOfMonth[i];
                    }
                    days += daysOfMonth[month] - day + 1;
                    if (isLeapYear(year)) {
                        days += 1;
                    }
                }
                days = days * 86400000L;

                // 3.5 hours in seconds; subtracting it before the negation places the result 3.5
                // hours later in time.
                ss = 3 * 3600 + 30 * 60;

                days = days - ss * 1000L;
                days = -1 * days;
            } else {
                //Date after 1348.10.11
                //get days of years
                if (year >= 1349) {
                    for (int i = year - 1; i >= 1349; i--) {
                        if (isLeapYear(i)) days += 366;
                        else days += 365;
                    }
                    for (int i = month - 1; i >= 1; i--) {
                        days += daysOfMonth[i];
                    }
                    days += day;
                    // These 78 days match the 78-day subtraction in the forward conversion, so
                    // 1349/1/1 lands on day 79.
                    days += 11 + 29 + 30 + 8;
                } else {
                    // Dates in 1348 from 10/11 on: 10/11 gives 0, 11/1 gives 20 and 12/1 gives 50.
                    if (month == 12)
                        days = 49 + day;
                    else if (month == 11)
                        days = 19 + day;
                    else if (month == 10)
                        days = -11 + day;
                }
                days = days * 86400000L;

                // In "Time" mode, the same range that gains an hour in the forward conversion (1/2
                // through month 6) takes off 4.5 hours instead of 3.5.
                if (_Type.equals("Time")) {
                    if ((month == 1 && day != 1) || (month >= 2 && month <= 6))
                        ss = 4 * 3600 + 30 * 60;
                    else
                        ss = 3 * 3600 + 30 * 60;
                } else {
                    ss = 3 * 3600 + 30 * 60;
                }
                days = days - ss * 1000L;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return days;
    }

    /**
     * Uses the same day counting as the overload above, with the hour and minute of the day also
     * applied.
     */
    public static long getMilisecondsFromSolarDate(int year, int month, int day, int hour, int minute, String _Type) {
        int[] daysOfMonth = {0, 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
        long days = 0;
        int ss = 0;

        try {

            if (year < 1348 || (year == 1348 && month < 10) || (year == 1348 && month == 10 && day < 11)) {
                //Date Before 1348.10.11
                //get days of years
                for (int i = year + 1; i < 1348; i++) {
                    if (isLeapYear(i)) days += 366;
                    else days += 365;
                }

                if (year < 1348) days += 286;

                if (year == 1348) {
                    if (month == 10)
                        days += 11 - day;
                    else {
                        for (int i = month + 1; i < 10; i++) {
                            days += daysOfMonth[i];
                        }
                        days += 10;
                        days += daysOfMonth[month] - day + 1;
                    }
                } else {
                    for (int i = month + 1; i <= 12; i++) {
                        days += daysOfMonth[i];
                    }
                    days += daysOfMonth[month] - day + 1;
                    if (isLeapYear(year)) {
                        days += 1;
                    }
                }
                days = days * 86400000L;

                ss = 3 * 3600 + 30 * 60;

                days = days + ss * 1000L;
                // The result is -(days + 3.5 hours − time of day), so a later time gives a value
                // closer to zero; the offset is added here, whereas the date-only overload
                // subtracts it.
                days = -1 * (days - ((hour * 3600L) * 1000L + (minute * 60L) * 1000L));

            } else {
                //Date after 1348.10.11
                //get days of years
                if (year >= 1349) {
                    for (int i = year - 1; i >= 1349; i--) {
                        if (isLeapYear(i)) days += 366;
                        else days += 365;
                    }
                    for (int i = month - 1; i >= 1; i--) {
                        days += daysOfMonth[i];
                    }
                    days += day;
                    days += 11 + 29 + 30 + 8;
                } else {
                    if (month == 12)
                        days = 49 + day;
                    else if (month == 11)
                        days = 19 + day;
                    else if (month == 10)
                        days = -11 + day;
                }
                days = days * 86400000L;

                if (_Type.equals("Time")) {
                    if ((month == 1 && day != 1) || (month >= 2 && month <= 6))
                        ss = 4 * 3600 + 30 * 60;
                    else
                        ss = 3 * 3600 + 30 * 60;
                } else {
                    ss = 3 * 3600 + 30 * 60;
                }
                days = days - ss * 1000L;
                // The time of day is added after the offset, so in "Date" mode 1349/1/1 03:30
                // gives exactly 79 days.
                days = days + (hour * 3600L) * 1000L + (minute * 60L) * 1000L;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return days;
    }

    /**
     * Moves the given date by shift months and clamps the day so that it exists in the target
     * month. It stores the target in nextYear, nextMonth and nextDay and sets milliSeconds to the
     * start of that day in "Date" mode.
     */
    public void nextMonthView(int jYear, int jMonth, int jDay, int shift) {
        // Day 30 of month 11 keeps 30 in month 12 only in a leap year; e.g. 1399/11/30 with shift
        // 1 gives 1399/12/30 because 1399 is leap, and day 29 otherwise.
        if (jMonth == 11 && shift == 1 && jDay > 29) {
            if (isLeapYear(jYear)) {
                nextDay = 30;
            } else {
                nextDay = 29;
            }
        } else if (jMonth == 1 && shift == -1 && jDay > 29) {
            if (isLeapYear(jYear - 1)) {
                nextDay = 30;
            } else {
                nextDay = 29;
            }
        } else {
            // Month 6 has 31 days and month 7 only 30, so 6/31 moved forward becomes 7/30.
            nextDay = (jMonth == 6 && shift == 1 && jDay > 30) ? 30 : jDay;
        }
        if (shift == -1 && jMonth == 1) {
            nextMonth = 12;
            nextYear = jYear + shift;
        } else if (jMonth == 12) {
            if (shift == -1) {
                nextMonth = jMonth + shift;
                nextYear = jYear;
            } else if (shift == 1) {
                nextMonth = 1;
                nextYear = jYear + shift;
            }
        } else if (jMonth < 12) {
            nextMonth = jMonth + shift;
            nextYear = jYear;
        }
        this.milliSeconds = getMilisecondsFromSolarDate(nextYear, nextMonth, nextDay,"Date");
    }

    /**
     * Returns the length of the month. For month 12 of a leap year, it returns 30.
     */
    public int daysOfMonth(int year, int month) {
        if (isLeapYear(year) && month == 12)
            return 30;
        return this.daysOfMonth[month];
    }

    /**
     * Steps dayOfWeek back shift−1 days, wrapping from 1 to 7, and reports 7 as 0. Example:
     * dayOfWeek 2 with shift 3 steps to 1 and then 7, returning 0, and dayOfWeek 3 with shift 5
     * gives 6. It relies on dayOfWeek having been set by a prior conversion.
     */
    public int startDay(int shift) {
        int firstDay;

        firstDay = dayOfWeek;
        for (int i = shift - 1; i >= 1; i--) {
            if (firstDay == 1) {
                firstDay = 7;
            } else {
                firstDay--;
            }
        }
        if (firstDay == 7)
            return 0;
        else
            return firstDay;

    }

    /**
     * Finds the weekday of day 1 of the month through the "Date" millisecond conversion and
     * returns it minus one. On the forward branch, remainders 0, 1 and 2..6 map to 6, 0 and 1..5,
     * so results fall in -1..5, with -1 for remainder 1.
     */
    public static int getSpace(int year, int month) {
        Long firstMilisec = getMilisecondsFromSolarDate(year, month, 1,"Date");
        int dayOfWeek = 0,m;

        if (firstMilisec < 0) {
            firstMilisec = (firstMilisec + 3 * HOUR_MS + HOUR_MS / 2) * -1;
            long tmp = firstMilisec / DAY_MS;
            // The day number here is the truncated count, without the +1 that the instance
            // conversion adds.
            m = (int) tmp;
            switch (m % 7) {
                case 0:
                    dayOfWeek = 5;
                    break;
                case 1:
                    dayOfWeek = 4;
                    break;
                case 2:
                    dayOfWeek = 3;
                    break;
                case 3:
                    dayOfWeek = 2;
                    break;
                default:
                    dayOfWeek = 1;
                    break;
                case 5:
                    dayOfWeek = 0;
                    break;
                case 6:
                    dayOfWeek = 6;
                    break;
            }
        } else {
            firstMilisec = firstMilisec - 78 * DAY_MS + 3 * HOUR_MS + HOUR_MS / 2;
            long days=firstMilisec / DAY_MS;

            days = days % 7;
            if (days == 0)
                dayOfWeek = 6;
            else if (days == 1)
                dayOfWeek = 0;
            else
                dayOfWeek = (int) days - 1;
        }

        if (dayOfWeek <= 6)
            return dayOfWeek - 1;
        else
            return -1;
    }

    /**
     * Returns a weekday 1..7 for a non-negative shifted day count, using the same table as the
     * forward branch of the void conversion: remainder 0 gives 6, 1 gives 7, and any other r gives
     * r−1. 78 * HOUR_MS * 24 is 78 days.
     */
    public static int getDayOfWeek(long date7time) {
        long m, ms = date7time - (78 * HOUR_MS * 24) + (3 * HOUR_MS + HOUR_MS / 2);
        m = ms / DAY_MS;
        m = m % 7;
        if (m == 0)
            return 6;
        else if (m == 1)
            return 7;
        else
            return (int) m - 1;
    }

    /**
     * Parses a fixed-position "yyyy?MM?dd?HH?mm?ss" string. Only dates from 1349 on are handled,
     * and the 3:30 shift is taken off as in "Date" mode. It returns 0 when the text is too short or
     * not numeric.
     */
    public long getMilisecondsFromSolarDate(String jalaliDate) {
        try {
            int year = Integer.parseInt(jalaliDate.substring(0, 4));
            int month = Integer.parseInt(jalaliDate.substring(5, 7));
            int day = Integer.parseInt(jalaliDate.substring(8, 10));

            int hh = Integer.parseInt(jalaliDate.substring(11, 13));
            int mi = Integer.parseInt(jalaliDate.substring(14, 16));
            int ss = Integer.parseInt(jalaliDate.substring(17, 19));

            //get days of years
            int days = 0;
            for (int i = year - 1; i >= 1349; i--) {
                if (isLeapYear(i)) days += 366;
                else days += 365;
            }
            for (int i = month - 1; i >= 1; i--) {
                days += daysOfMonth[i];
            }

            days += day;
            days += 11 + 29 + 30 + 8;

            //get time
            hh = 3600 * hh;
            mi = 60 * mi;
            // Example: "1349/01/01 03:30:00" gives exactly 79 days, since the 3:30 time of day
            // cancels the 3.5-hour subtraction.
            return (days * 86400000L) + (hh * 1000L) + (mi * 1000L) + (ss * 1000L) - (3 * HOUR_MS + HOUR_MS / 2);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A year is leap when the fractional part of ((year+38) mod 2820) × 0.24219 + 0.025, in
     * thousandths, is at most 261 and the same value for the next year exceeds 261. Example: 1399
     * gives 52 then 294, so it is leap, and 1400 starts at 294, so it is not. Negative years use
     * offsets 39 and 40, and year 0 is never leap.
     */
    public static boolean isLeapYear(int year) {
        double cycle;
        if (year > 0) {
            cycle = (((year + 38) % 2820) * 0.24219 + 0.025) - (int) (((year + 38) % 2820) * 0.24219 + 0.025);
            int cycle_temp = (int) ((cycle) * 1000);
            double cycle1 = (((year + 39) % 2820) * 0.24219 + 0.025) - (int) (((year + 39) % 2820) * 0.24219 + 0.025);
            int cycle_temp1 = (int) ((cycle1) * 1000);
            return cycle_temp <= 261 && cycle_temp1 > 261;
        } else if (year < 0) {
            cycle = (((year + 39) % 2820) * 0.24219 + 0.025) - (int) (((year + 39) % 2820) * 0.24219 + 0.025);
            int cycle_temp = (int) ((cycle) * 1000);
            double cycle1 = (((year + 40) % 2820) * 0.24219 + 0.025) - (int) (((year + 40) % 2820) * 0.24219 + 0.025);
            int cycle_temp1 = (int) ((cycle1) * 1000);
            return cycle_temp <= 261 && cycle_temp1 > 261;
        }
        return false;
    }

    /**
     * Applies the same month move and day clamping as nextMonthView, writes the result into the
     * given StructCalendar, sets its time to 12:00 and its millisecond value, and returns whatever
     * ModuleCalendar.dateConvert returns for it.
     */
    public static StructCalendar getNextMonthSelectedDay(StructCalendar type, int shift) {
        // Only the reference is copied, so every field write below changes the caller's object.
        StructCalendar structCalendar = type;
        int jYear = structCalendar.yearSH;
        int jMonth = structCalendar.monthSH;
        int jDay = structCalendar.daySH;
        int nextDay = 30;

        int nextYear = 0, nextMonth = 0;
        if (structCalendar.monthSH == 11 && structCalendar.daySH > 29 && shift == 1) {
            if (isLeapYear(jYear)) {
                nextDay = 30;
            } else {
                nextDay = 29;
            }
        } else if (structCalendar.monthSH == 1 && structCalendar.daySH > 29 && shift == -1) {
            if (isLeapYear(jYear - 1)) {
                nextDay = 30;
            } else {
                nextDay = 29;
            }
        } else {
            nextDay = (jMonth == 6 && shift == 1 && jDay > 30) ? 30 : jDay;
        }

        if (shift == -1 && structCalendar.monthSH == 1) {
            nextMonth = 12;
            nextYear = jYear + shift;
        } else if (structCalendar.monthSH == 12) {
            if (shift == -1) {
                nextMonth = jMonth + shift;
                nextYear = jYear;
            } else if (shift == 1) {
                nextMonth = 1;
                nextYear = jYear + shift;
            }
        } else if (structCalendar.monthSH < 12) {
            nextMonth = jMonth + shift;
            nextYear = jYear;
        }

        structCalendar.yearSH = nextYear;
        structCalendar.monthSH = nextMonth;
        structCalendar.daySH = nextDay;
        structCalendar.hour = 12;
        structCalendar.minute = 0;
        structCalendar.miliseconds = getMilisecondsFromSolarDate(structCalendar.yearSH, structCalendar.monthSH, structCalendar.daySH,"Date");
        structCalendar = ModuleCalendar.dateConvert(structCalendar, 1, ModuleAHCalendar.getLunarCorrection(structCalendar, 1));
        return structCalendar;
    }
}
