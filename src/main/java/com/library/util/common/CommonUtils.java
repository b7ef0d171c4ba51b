/*
 * Stateless static helpers for notifications, text formatting of durations, sizes and relative
 * times, device info, visibility rules, browser launch and progress-bar tinting. Each method
 * stands alone and shares no state with the others.
 */
package com.library.util.common;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.library.annotations.AppFunctionalityStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Cancels every notification this app has posted; if the service is unavailable, nothing
     * happens.
     */
    public static void clearAllNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Formats a position in milliseconds as m:ss (h:mm:ss from one hour on); a remaining time gets
     * a leading minus.
     */
    public static String formatDuration(int millis, boolean isRemaining) {
        // Milliseconds are cut down to whole seconds, e.g. 65999 gives 65 s and so "1:05", or
        // "-1:05" when isRemaining is set.
        return (isRemaining ? "-" : "") + getDurationFromSeconds(millis / 1000L);
    }

    public static String formatMemorySize(long bytes) {
        // Anything under 1024, including negative values, is shown as plain bytes, e.g. "512 B".
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The unit index is the whole power of 1024 below the value, e.g. 1536 gives log ratio
        // ≈1.06, so unit 1.
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        // With unit 1, the value is 1536/1024 = 1.5 and the letter is 'K' (index unit-1), giving
        // "1.5 KB". The English locale fixes the decimal point.
        return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getDurationFromSeconds(long seconds) {
        // Negative input is treated as zero, so the result is never negative, e.g. -5 gives
        // "0:00".
        seconds = Math.max(seconds, 0);
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            // From one hour on, minutes and seconds are zero-padded, e.g. 3725 s gives "1:02:05";
            // below that, 125 s gives "2:05".
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ENGLISH, "%d:%02d", minutes, secs);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static long getSafeDivisor(long value) {
        // Turns 0 into 1 so a division by the result cannot throw; every other value is returned
        // unchanged.
        return value == 0 ? 1 : value;
    }

    /**
     * Published items are shown to everyone, beta-published ones only while beta is enabled.
     */
    public static boolean isFieldVisibleForUser(boolean isBetaEnabled, String status) {
        // Calling equals on the constants means a null status simply yields false. Any status
        // other than the two named ones is hidden.
        return AppFunctionalityStatus.PUBLISH.equals(status)
                || (isBetaEnabled && AppFunctionalityStatus.BETA_PUBLISH.equals(status));
    }

    public static void openWebBrowser(Activity activity, String url) {
        // A null activity or an empty url does nothing.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * createdAt is epoch milliseconds or an ISO date-time in UTC.
     */
    public static String timeAgo(String createdAt) {
        if (TextUtils.isEmpty(createdAt)) {
            return "";
        }
        long time;
        // A digits-only string is read as epoch milliseconds. A digit string too long for a long
        // makes parseLong throw NumberFormatException.
        if (TextUtils.isDigitsOnly(createdAt)) {
            time = Long.parseLong(createdAt);
        } else {
            SimpleDateFormat format = new SimpleDateFormat(Consts.DateTimeFormats.ISO_FORMAT, Locale.ENGLISH);
            // The text is read as UTC, so a date-time without an explicit zone is not shifted by
            // the device zone.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                time = format.parse(createdAt).getTime();
            } catch (ParseException e) {
                // Unparseable text yields an empty string, the same as empty input.
                return "";
            }
        }
        // Minute resolution means spans shorter than a minute are reported in minutes, not
        // seconds. Times ahead of now are phrased as future.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static void tintProgressBar(Context context, ProgressBar progressBar, int colorRes) {
        // One colour list is applied to both the determinate and the indeterminate drawable, so
        // the bar shows the colour in either mode.
        ColorStateList tint = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes));
        progressBar.setProgressTintList(tint);
        progressBar.setIndeterminateTintList(tint);
    }
}
