package com.sellarel.jlimomapprototype.activity;

/**
 * The three search modes; the constants carry no data beyond their names.
 */
public enum SearchMode {
    ADDRESS,
    AIRPORT,
    RECENT
}
