/*
 * Serializable holder for a weekly schedule, with seven days of three long values each, plus a
 * warn type that defaults to NONE.
 */
package com.sellarel.driver.utils;

import java.io.Serializable;

public class DriverScheduleObj implements Serializable {

    private static final long serialVersionUID = 2863316538910478385L;
    public long[][] weekSchedule = new long[7][3]; // array[week_day][start_end|start|end];
    public WarnType warnType = WarnType.NONE;

    public enum WarnType {BLOCK, WARN, NONE}

}
