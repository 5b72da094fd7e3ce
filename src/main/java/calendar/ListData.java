/*
 * Holds static tables of Persian weekday and month names, indexed first by calendar number and
 * then by a 1-based month or weekday. Index 0 of each inner array is a blank, so the numbering
 * starts at 1. All three calendars share one weekday array.
 */
package calendar;

/**
 * Name tables indexed [calendar][n]: calendar 1 solar, 2 Gregorian, 3 lunar; months 1-12 and
 * weekdays 1-7 from Sunday (as Calendar.DAY_OF_WEEK and ModuleSHCalendar.getDayOfWeek).
 */
public class ListData {

    /**
     * Index 1 is Sunday and index 7 is Saturday.
     */
    private static final String[] WEEKDAYS = {"", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};

    public static String[][] weekdays = {null, WEEKDAYS, WEEKDAYS, WEEKDAYS};

    public static String[][] nameOfMonths = {
            null,
            {"", "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"},
            {"", "ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن", "ژوئیه", "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر"},
            {"", "محرم", "صفر", "ربیع‌الاول", "ربیع‌الثانی", "جمادی‌الاول", "جمادی‌الثانی", "رجب", "شعبان", "رمضان", "شوال", "ذی‌القعده", "ذی‌الحجه"}
    };

    public static String[][] nameOfMonthsAbbr = {
            null,
            nameOfMonths[1],
            {"", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"},
            nameOfMonths[3]
    };
}
