/*
 * Single-method contract for a launcher step, started by calling execute.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

public interface ILauncherTask {

    void execute();
}
