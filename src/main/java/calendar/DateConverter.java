package calendar;

/**
 * The arithmetic (tabular) Islamic calendar against the Julian day number: 30-year cycle with 11
 * leap years (2, 5, 7, 10, 13, 16, 18, 21, 24, 26, 29), epoch 1 Muharram 1 = JDN 1948440
 * (16 July 622, Julian). ModuleAHCalendar adds the user's lunar correction in whole days.
 */
public class DateConverter {

    private static final long ISLAMIC_EPOCH = 1948440L;

    public static long islamicToJdn(IslamicDate date) {
        long year = date.getYear();
        int month = date.getMonth();
        // days of the months before: 30, 29, 30, 29 ... so ceil(29.5 * (month - 1))
        long monthDays = (59L * (month - 1) + 1) / 2;
        // The floorDiv term counts the leap days of the earlier years. For year 3, (3 + 33) / 30 =
        // 1, the leap day of year 2.
        return date.getDayOfMonth() + monthDays + 354L * (year - 1)
                + floorDiv(3 + 11 * year, 30) + ISLAMIC_EPOCH - 1;
    }

    public static IslamicDate jdnToIslamic(long jdn) {
        // Estimates the year from the mean year of 10631/30 days. At jdn = epoch, 10646 / 10631 =
        // 1.
        int year = (int) floorDiv(30 * (jdn - ISLAMIC_EPOCH) + 10646, 10631);
        long dayOfYear = jdn - islamicToJdn(new IslamicDate(year, 1, 1));
        // the month whose first day is the last one not after jdn
        int month = Math.min(12, (int) ((2 * dayOfYear + 1) / 59) + 1);
        // The month is first estimated from the 29.5-day mean month, capped at 12. This loop steps
        // back while that month starts after jdn.
        while (month > 1 && islamicToJdn(new IslamicDate(year, month, 1)) > jdn)
            month--;
        int day = (int) (jdn - islamicToJdn(new IslamicDate(year, month, 1)) + 1);
        return new IslamicDate(year, month, day);
    }

    // a / b rounded down (b > 0), also for a negative a; Math.floorDiv is missing on the old phones of minSdk 21
    private static long floorDiv(long a, int b) {
        // For example, floorDiv(-7, 30) = (-7 - 30 + 1) / 30 = -1, not 0.
        return a >= 0 ? a / b : (a - b + 1) / b;
    }
}
