/*
 * Formats epoch milliseconds as year-month-day in the device's default time zone; Locale.US keeps
 * the digits ASCII.
 */
package cn.tellanor.client.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time in milliseconds as a local date, e.g. "2015-07-30".
 */
public class DateFormatUtils {

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
