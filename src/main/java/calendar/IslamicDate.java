package calendar;

/**
 * A date of the lunar (Hijri) calendar: year, month 1-12, day of month 1-30.
 */
public class IslamicDate {

    private int year;
    private int month;
    private int dayOfMonth;

    /**
     * Values are stored as given, with no range check. DateConverter builds day-1 dates with this
     * constructor as probes.
     */
    public IslamicDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() { return year; }

    public int getMonth() { return month; }

    public int getDayOfMonth() { return dayOfMonth; }
}
