package com.dordatec.ozvision.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between {@link Calendar} and ISO 8601 strings as the server uses them
 * ("2014-05-21T13:45:00+02:00", or without the zone "2014-05-21T13:45:00").
 */
public class ISO8601 {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * @return the current local time with its zone offset
     */
    public static String now() {
        return fromCalendar(Calendar.getInstance());
    }

    /**
     * @return the calendar's time in its own zone, with the zone offset
     */
    public static String fromCalendar(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT + "XXX", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * @return the calendar's local date and time, without any zone
     */
    public static String fromCalendarWithoutTimeZone(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * Reads a time with a zone offset ("Z" or "+02:00"), or a local time when it has none.
     */
    public static Calendar toCalendar(String iso8601string) throws ParseException {
        boolean withZone = iso8601string.length() > "yyyy-MM-ddTHH:mm:ss".length();
        String pattern = withZone ? DATE_TIME_FORMAT + "XXX" : DATE_TIME_FORMAT;
        Date date = new SimpleDateFormat(pattern, Locale.US).parse(iso8601string);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Reads the local date and time of the string and ignores any zone that follows it.
     */
    public static Calendar toCalednarWithoutTimezone(String iso8601string) throws ParseException {
        Date date = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(iso8601string);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
