/*
 * A unit of work a load manager runs, with status and result.
 */
package com.sellarel.jlimomapprototype.utils.loader;

public interface Batch {

    public void process();

    public BatchStatus getStatus();

    public BatchResult getResult();

}
