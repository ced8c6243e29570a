package com.telbedor.constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of the match window. The server sends matchTime and messageTime as UTC text in
 * kDateFormat. A match may chat for kMatchWindowMillis (24 hours) from its matchTime; the chat
 * timer counts that down as hh:mm:ss.
 */
public class DateUtility {
    private static final String kDateFormat = "yyyy-MM-dd HH:mm:ss";
    private static final long kMatchWindowMillis = 24 * 60 * 60 * 1000L;

    /**
     * Milliseconds left of the match window that opened at matchTime; zero or less once it has
     * closed, and 0 for a time that does not parse.
     */
    public static long getLeftMatchTime(String matchTime) {
        try {
            Date matchDate = getUTCFormat().parse(matchTime);
            return matchDate.getTime() + kMatchWindowMillis - System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getCurrentTimeUTC() {
        return getUTCFormat().format(new Date());
    }

    private static SimpleDateFormat getUTCFormat() {
        SimpleDateFormat format = new SimpleDateFormat(kDateFormat, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
