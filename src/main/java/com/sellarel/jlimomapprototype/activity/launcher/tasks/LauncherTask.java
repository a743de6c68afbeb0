/*
 * Base class for launcher steps. It holds the Context and a completion listener, which steps call
 * from their async callbacks to report onSuccess or onFail.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;

public abstract class LauncherTask implements ILauncherTask {
    /**
     * Shared no-op listener, so a step can report its result even when no listener was set.
     */
    private static final LauncherTaskListener DEFAULT_LISTENER = new SimpleLauncherTaskListener();

    private final Context context;
    private LauncherTaskListener listener = DEFAULT_LISTENER;

    public LauncherTask(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    public void setLauncherTaskListener(LauncherTaskListener listener) {
        // Passing null restores the no-op default, so getLauncherTaskListener never returns null.
        this.listener = listener == null ? DEFAULT_LISTENER : listener;
    }

    protected LauncherTaskListener getLauncherTaskListener() {
        return listener;
    }

    @Override
    abstract public void execute();

    public interface LauncherTaskListener {
        void onSuccess(Object o);

        void onFail(String message);
    }

    public static class SimpleLauncherTaskListener implements LauncherTaskListener {
        @Override
        public void onSuccess(Object o) {
        }

        @Override
        public void onFail(String message) {
        }
    }
}
