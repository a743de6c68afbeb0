/*
 * Runs queued batches on background threads, with at most a set number running at once. A single
 * dispatcher thread, started by startQueue, waits on the queue's monitor until a batch is waiting,
 * a slot is free and the queue isn't suspended. It then hands that batch to a new worker thread.
 * Methods that change the queue, the stop flag or the thread limit call notifyAll on that same
 * monitor so the dispatcher rechecks its wait condition. Workers report each finished batch to an
 * optional listener.
 */
package com.sellarel.jlimomapprototype.utils.loader;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

public class Loader implements LoadManager {

    public static final String TAG = LoadManager.class.getCanonicalName();

    /**
     * Placeholder listener; being static, it stays strongly reachable, so a weak reference to it
     * is not cleared.
     */
    private static final LoaderListener EMPTY_LISTENER = new LoaderListener() {

        @Override
        public void batchCompleted(Batch batch) {
        }
    };

    private Queue<Batch> mBatchQueue;
    private Thread mQueueThread;
    private Handler mHandler;
    /**
     * Starts at 0, and while it is 0 the dispatcher hands out no work, so setThreadCount needs a
     * positive value before anything runs.
     */
    private int mThreadCount;
    /**
     * Held weakly, so the caller must keep its own reference to the listener, or callbacks stop
     * once it is collected.
     */
    private WeakReference<LoaderListener> mListener = new WeakReference<>(EMPTY_LISTENER);
    private int currentThreadCount = 0;
    private boolean isSuspended = false;
    private boolean isStopped = false;

    public Loader() {
        // Binds to the constructing thread's Looper, and the dispatcher posts back through it to
        // clear mQueueThread, so a Loader should be built on a thread with a Looper, such as the
        // main thread.
        mHandler = new Handler();
        mBatchQueue = new LinkedList<>();
    }

    @Override
    public void queueBatch(Batch batch) {
        synchronized (mBatchQueue) {
            mBatchQueue.offer(batch);
            mBatchQueue.notifyAll();
        }
    }

    @Override
    public void startQueue() {
        synchronized (mBatchQueue) {
            isSuspended = false;
            mBatchQueue.notifyAll();
        }
        if (mQueueThread == null) {
            // Dispatches queued batches to worker threads, at most mThreadCount at a time
            mQueueThread = new Thread((new Runnable() {

                @Override
                public void run() {
                    currentThreadCount = 0;
                    Runnable nextTask = null;
                    while (!isStopped) {
                        synchronized (mBatchQueue) {
                            // Example: with mThreadCount 2 and three batches queued, two are
                            // dispatched and the third waits until a worker decrements
                            // currentThreadCount and calls notifyAll.
                            while ((mBatchQueue.isEmpty()
                                    || !(currentThreadCount < mThreadCount)
                                    || isSuspended) && !isStopped) {
                                try {
                                    mBatchQueue.wait();
                                } catch (InterruptedException e) {
                                }
                            }
                            if (isStopped) {
                                break;
                            }
                            final Batch batch = mBatchQueue.poll();
                            if (batch != null) {
                                nextTask = new Runnable() {

                                    @Override
                                    public void run() {
                                        batch.process();
                                        // The slot is freed before the listener runs, so a slow
                                        // listener doesn't hold up the next batch.
                                        synchronized (mBatchQueue) {
                                            currentThreadCount--;
                                        }

                                        // The listener is called on the worker thread, not the
                                        // handler thread, so a listener that touches views has to
                                        // switch threads itself.
                                        if (mListener.get() != null) {
                                            mListener.get().batchCompleted(batch);
                                        }
                                        synchronized (mBatchQueue) {
                                            mBatchQueue.notifyAll();
                                        }
                                    }
                                };
                            }
                        }
                        if (nextTask != null) {
                            Thread asyncThread = new Thread(nextTask);
                            // The count rises before the thread starts, so the dispatcher's next
                            // wait check already counts this worker.
                            synchronized (mBatchQueue) {
                                currentThreadCount++;
                            }
                            try {
                                asyncThread.start();
                            } catch (RuntimeException e) {
                            }
                        }
                    }
                    // Clearing mQueueThread on the handler thread lets a later startQueue create a
                    // fresh dispatcher.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            mQueueThread = null;
                        }
                    });

                }
            }));
            mQueueThread.start();
        }
    }

    @Override
    public synchronized void suspendQueue() {
        // This only halts new dispatching; batches already on worker threads run to the end.
        isSuspended = true;
    }

    @Override
    public synchronized void stopQueue() {
        synchronized (mBatchQueue) {
            isStopped = true;
            mBatchQueue.notifyAll();
        }
    }

    @Override
    public void clearQueue() {
        synchronized (mBatchQueue) {
            // Drops batches not yet dispatched; those already handed to workers keep running.
            mBatchQueue.clear();
            mBatchQueue.notifyAll();
        }
    }

    @Override
    public synchronized void setThreadCount(int threadCount) {
        // Negative counts are clamped to 0, which leaves the dispatcher waiting with no work
        // handed out.
        if (threadCount < 0)
            mThreadCount = 0;
        else
            mThreadCount = threadCount;
        synchronized (mBatchQueue) {
            mBatchQueue.notifyAll();
        }
    }

    @Override
    public synchronized int getThreadCount() {
        return mThreadCount;
    }

    public void setListener(LoaderListener listener) {
        if (listener == null) {
            mListener = new WeakReference<>(EMPTY_LISTENER);
        } else {
            mListener = new WeakReference<>(listener);
        }
    }

    public interface LoaderListener {

        public void batchCompleted(Batch batch);
    }

}
