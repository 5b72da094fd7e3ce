/*
 * Holds one day as three day/month/year triples, with weekday, time, milliseconds, and event,
 * holiday and birthday flags.
 */
package calendar;

public class StructCalendar {

    public int  dayGH,   monthGH,   yearGH;
    public int  daySH,   monthSH,   yearSH;
    public int  dayAH,   monthAH,   yearAH;
    public int  dayOfWeek,  hour,   minute;
    public long miliseconds;

    public boolean event;
    public boolean holiday;
    public boolean birthday;

}
