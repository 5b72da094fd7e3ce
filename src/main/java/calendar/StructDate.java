/*
 * Groups four points of a date: start, until, finish and notification. Each point is kept as
 * day/month/year, a day index, hour and minute, a string and milliseconds, and the class also has
 * one notify integer.
 */
package calendar;

public class StructDate {

    public int startDay, startMonth, startYear;
    public int untilDay,  untilMonth,  untilYear;
    public int finishDay, finishMonth, finishYear;
    public int notificationDay, notificationMonth, notificationYear;
    public int startDayIndex,  untilDayIndex,  finishDayIndex, notificationDayIndex;
    public int startHour, startMinute;
    public int finishHour, finishMinute;
    public int untilHour, untilMinute;
    public int notificationHour, notificationMinute;
    public int notify;
    public String startDate, untilDate, finishDate, notificationDate;
    public long startDateMS, untilDateMS, finishDateMS, notificationDateMS;
}
