/*
 * Empty Dagger module for the launcher activity that declares no bindings.
 */
package com.sellarel.jlimomapprototype.activity.launcher;

import dagger.Module;

@Module
public abstract class LauncherActivityModule {
}
