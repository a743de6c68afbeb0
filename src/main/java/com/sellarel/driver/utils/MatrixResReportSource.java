/*
 * Names two possible sources of a matrix result report.
 */
package com.sellarel.driver.utils;

public enum MatrixResReportSource {
    DRIVER, GOOGLE
}
