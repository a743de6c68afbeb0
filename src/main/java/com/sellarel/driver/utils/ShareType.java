package com.sellarel.driver.utils;

public enum ShareType {
    /** main first job, can be late and can be not */
    CURRENT,
    /** main second job, always not late */
    NEXT,
    /** first job of open time window, always not late */
    SHARE_FIRST,
    /* second job of open time window, can be not late */
    SHARE_SECOND,
}
