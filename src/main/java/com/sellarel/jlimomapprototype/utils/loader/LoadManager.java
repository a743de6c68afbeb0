/*
 * Controls a queue of batches: adding, starting, suspending, stopping, clearing, and limiting how
 * many run at once.
 */
package com.sellarel.jlimomapprototype.utils.loader;

public interface LoadManager {

    public void queueBatch(Batch batch);

    public void startQueue();

    public void suspendQueue();

    public void stopQueue();

    public void clearQueue();

    public void setThreadCount(int threadCount);

    public int getThreadCount();
}
