package com.library.util.datetime;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Converts date-time strings between UTC and the device's default time zone. Each call builds its
 * own SimpleDateFormat instances, so calls share no formatter state.
 */
public class DateTimeUtils {
    // Fixed locale so formatting and parsing don't depend on the device's locale
    private static final Locale DEFAULT_LOCALE = Locale.ENGLISH;

    /**
     * Package-private; instances come from DateTimeUtils_Factory.
     */
    DateTimeUtils() {}

    @SuppressLint("SimpleDateFormat")
    public String convertLocalDateTimeToUTC(String localTime, String reqFormat) {
        // Any exception, including null or unparseable input, leaves this empty string as the
        // result.
        String formattedDate = "";
        try {
            // No locale is given, so the AM/PM marker in localTime must match the device's default
            // locale.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
            formatter.setTimeZone(TimeZone.getDefault());
            Date localDate = formatter.parse(localTime);
            SimpleDateFormat reqFormatter = new SimpleDateFormat(reqFormat);
            reqFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            formattedDate = reqFormatter.format(localDate);

        } catch (Exception ignore) {
        }

        return formattedDate;
    }

    /**
     * @param utcTime UTC date in yyyy-MM-dd format.
     */
    @SuppressLint("SimpleDateFormat")
    public String convertUtcDateTimeToLocalDate(String utcTime, String reqFormat) {
        String formattedDate = "";
        try {
            // The date parses as midnight UTC, so in a zone behind UTC the formatted local date is
            // the previous day.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date utcDate = formatter.parse(utcTime);
            SimpleDateFormat reqFormatter = new SimpleDateFormat(reqFormat);
            reqFormatter.setTimeZone(TimeZone.getDefault());
            formattedDate = reqFormatter.format(utcDate);

        } catch (Exception ignore) {
        }

        return formattedDate;
    }

    @SuppressLint("SimpleDateFormat")
    public String convertUtcDateTimeToLocalDateTime(String utcTime, String reqFormat) {
        String formattedDate = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date utcDate = formatter.parse(utcTime);
            SimpleDateFormat reqFormatter = new SimpleDateFormat(reqFormat);
            reqFormatter.setTimeZone(TimeZone.getDefault());
            formattedDate = reqFormatter.format(utcDate);

        } catch (Exception ignore) {
        }

        return formattedDate;
    }

    @SuppressLint("SimpleDateFormat")
    public String convertUtcDateTimeToLocalDateTimeExamLecture(String utcTime, String reqFormat) {
        // Takes the hour digits of a "yyyy-MM-dd hh..." string. Input shorter than 13 characters
        // throws here, outside the try.
        String change = utcTime.substring(11,13);
        Timber.d("change-->"+change);

        // An hour of 12 is only logged; the 24-hour parse already yields the right local marker
        if(change.equals("12")){
            Timber.d("changeIn");
        }
        String formattedDate = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date utcDate = formatter.parse(utcTime);
            SimpleDateFormat reqFormatter = new SimpleDateFormat(reqFormat);
            reqFormatter.setTimeZone(TimeZone.getDefault());
            formattedDate = reqFormatter.format(utcDate);

        } catch (Exception ignore) {
        }
        Timber.d("changeElse");
        return formattedDate;
    }

    /**
     * Returns the date-time for the given time stamp formatted according to the provided standard.
     *
     * @param timeStamp Data timeStamp (in milliseconds) to be formatted
     * @param standard  Pre-defined standard format string (an empty string is returned if null or empty)
     * @return Formatted string of the date-time
     */
    public String formatTimeStamp(long timeStamp, String standard) {
        if (TextUtils.isEmpty(standard)) {
            return "";
        }
        Date date = new Date(timeStamp);
        return new SimpleDateFormat(standard, DEFAULT_LOCALE).format(date);
    }

    @SuppressLint("DefaultLocale")
    public int getHourDiff(Date c_time, Date l_time) {
        // abs makes the argument order irrelevant. toHours truncates, so 5,399,999 ms (1 h 29 m
        // 59.999 s) gives 1.
        long diff = Math.abs(c_time.getTime() - l_time.getTime());
        int hours = (int) TimeUnit.MILLISECONDS.toHours(diff);
        return hours;
    }

    /**
     * @param timeStr : String timeStr for conversion
     * @param reqFormat : String date time format of timeStr
     * @return timestamp, or the current time if either argument is empty
     */
    public long getTimeStamp(String timeStr,String reqFormat){
        if(!TextUtils.isEmpty(timeStr) && !TextUtils.isEmpty(reqFormat)) {
            SimpleDateFormat format = new SimpleDateFormat(reqFormat, DEFAULT_LOCALE);
            // Stays the current time if parsing fails.
            Date date = new Date(System.currentTimeMillis());
            try {
                date = format.parse(timeStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date.getTime();
        }
        return  System.currentTimeMillis();
    }
}
