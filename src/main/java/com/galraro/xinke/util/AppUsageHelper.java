package com.galraro.xinke.util;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.Calendar;
import java.util.List;

/**
 * How long the app has been in use, from the system's usage statistics. Those need the user to
 * grant usage access (PACKAGE_USAGE_STATS) in the system settings; without it the system reports
 * nothing and the answer is 0.
 */
public class AppUsageHelper {

    /**
     * Milliseconds this app spent in the foreground today, from the system's daily buckets that
     * reach past startTimeMs (or past midnight, if startTimeMs is earlier). The system keeps these
     * totals per bucket, so use earlier in today's bucket is counted too. 0 when nothing is known,
     * and when startTimeMs is still to come.
     */
    public static long getStatsInfoOfToday(Context context, long startTimeMs) {
        if (context == null) {
            return 0;
        }
        UsageStatsManager manager =
                (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return 0;
        }
        long now = System.currentTimeMillis();
        // Example: with now at 14:00 and startTimeMs at 09:00 today, begin is 09:00; with
        // startTimeMs at 22:00 yesterday, begin is today's 00:00.
        long begin = Math.max(startOfToday(now), startTimeMs);
        // Also guards the query, which needs begin before now.
        if (begin >= now) {
            return 0;
        }
        List<UsageStats> statsList;
        try {
            statsList = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, begin, now);
        } catch (SecurityException e) {
            return 0;
        }
        if (statsList == null) {
            return 0;
        }
        String packageName = context.getPackageName();
        long total = 0;
        for (UsageStats stats : statsList) {
            // Only buckets that reach into the asked range count; the system may also return
            // the bucket that ended just before it.
            if (packageName.equals(stats.getPackageName()) && stats.getLastTimeStamp() >= begin) {
                // Totals of several matching buckets add up.
                total += stats.getTotalTimeInForeground();
            }
        }
        return total;
    }

    /**
     * Midnight in the device's default time zone.
     */
    private static long startOfToday(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // HOUR_OF_DAY, not HOUR, so a time like 15:00 goes to 00:00 rather than 12:00.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
