/*
 * Launcher step that downloads a list of icons in parallel. execute starts a Loader with ten
 * threads and queues one LoadIconBatch per icon. The listener counts finished batches down from
 * the list size and reports onSuccess(null) when the count reaches zero.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.utils.loader.Batch;
import com.sellarel.jlimomapprototype.utils.loader.Loader;
import com.sellarel.jlimomapprototype.utils.loader.impl.LoadIconBatch;
import com.sellarel.ws.obj.Ws_Icon;

import java.util.List;

public class LoadIcons extends LauncherTask {
    private final List<Ws_Icon> iconList;
    private Loader loader;
    /**
     * Starts at the icon count and is decremented once per completed batch.
     */
    private int toLoad;

    public LoadIcons(Context context, List<Ws_Icon> iconList) {
        super(context);
        this.iconList = iconList;
        toLoad = iconList.size();
    }

    @Override
    public void execute() {
        loader = new Loader();
        loader.setThreadCount(10);
        loader.startQueue();
        loader.setListener(loaderListener);

        for (Ws_Icon icon : iconList) {
            loader.queueBatch(new LoadIconBatch(getContext(), icon));
        }
    }

    private Loader.LoaderListener loaderListener = new Loader.LoaderListener() {
        @Override
        public void batchCompleted(Batch batch) {
            int remaining;
            // Batches can finish on different loader threads, so the decrement and the read share
            // one lock. Only the thread that takes the count to zero notifies.
            synchronized (this) {
                toLoad--;
                remaining = toLoad;
            }
            if (remaining == 0) {
                getLauncherTaskListener().onSuccess(null);
            }
        }
    };
}
