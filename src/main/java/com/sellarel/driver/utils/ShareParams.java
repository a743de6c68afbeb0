/*
 * Parses a comma-separated list of up to four numbers given in minutes and two letter markers,
 * converting the minutes to whole seconds. Missing trailing entries fall back to defaults of 600,
 * 420, 900 and 120 seconds, with both markers false. Example: "12.5, 7" gives 750 and 420, then
 * the defaults 900, 120, false and false.
 */
package com.sellarel.driver.utils;

public class ShareParams {

    public final int SHARE_LATE_TO_JOB_SEC;
    public final int SHARE_DIRECT_TO_DO_SEC;
    public final int SHARE_INCREASE_MAX_SEC;
    public final int STOP_TIME;
    public final boolean SHOW_LATE_JOBS;
    public final boolean BID_LATE_JOBS;

    public ShareParams() {
        this(null);
    }

    public ShareParams(String str) {
        // Null or empty input gives no entries, so every default applies. The regex also strips
        // spaces around each comma.
        String[] arr = str == null || str.isEmpty() ? new String[]{} : str.split("\\s*,\\s*");
        // An empty or non-numeric entry, such as the middle one in "5,,3", throws
        // NumberFormatException. The int cast truncates, so 0.01 minutes becomes 0 seconds.
        SHARE_LATE_TO_JOB_SEC = arr.length >= 1 ? (int) (Double.parseDouble(arr[0]) * 60) : 600;
        SHARE_DIRECT_TO_DO_SEC = arr.length >= 2 ? (int) (Double.parseDouble(arr[1]) * 60) : 420;
        SHARE_INCREASE_MAX_SEC = arr.length >= 3 ? (int) (Double.parseDouble(arr[2]) * 60) : 900;
        STOP_TIME = arr.length >= 4 ? (int) (Double.parseDouble(arr[3]) * 60) : 120;
        // Only an exact "L" in the fifth slot and an exact "B" in the sixth set these flags.
        SHOW_LATE_JOBS = arr.length >= 5 ? "L".equals(arr[4]) : false;
        BID_LATE_JOBS = arr.length >= 6 ? "B".equals(arr[5]) : false;
    }

    /**
     * Writes the stored values, which are in seconds, and leaves a marker slot empty when its flag
     * is false. Example: "600,420,900,120,L,".
     */
    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        res.append(SHARE_LATE_TO_JOB_SEC);
        res.append(",");
        res.append(SHARE_DIRECT_TO_DO_SEC);
        res.append(",");
        res.append(SHARE_INCREASE_MAX_SEC);
        res.append(",");
        res.append(STOP_TIME);
        res.append(",");
        if (SHOW_LATE_JOBS) res.append("L");
        res.append(",");
        if (BID_LATE_JOBS) res.append("B");

        return res.toString();
    }
}
