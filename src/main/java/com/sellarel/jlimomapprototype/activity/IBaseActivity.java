/*
 * Marker interface with no methods, for base activity types.
 */
package com.sellarel.jlimomapprototype.activity;

public interface IBaseActivity {
}
