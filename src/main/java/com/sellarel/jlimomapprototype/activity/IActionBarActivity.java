/*
 * Contract for an activity whose title can be set by its content.
 */
package com.sellarel.jlimomapprototype.activity;

public interface IActionBarActivity {

    void setActivityTitle(String title);
}
