/*
 * Holds one date as a day/month/year/week set plus three suffixed triples, weekday, time and
 * milliseconds.
 */
package calendar;

public class StructToday {

    public int   day,     month,    year,    week;
    public int   dayGH,   monthGH,  yearGH;
    public int   daySH,   monthSH,  yearSH;
    public int   dayAH,   monthAH,  yearAH;
    public int   dayOfWeek, hour,   minute;
    public long  miliseconds;

}
