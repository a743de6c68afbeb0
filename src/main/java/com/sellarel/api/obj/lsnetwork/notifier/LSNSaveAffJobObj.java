/*
 * Pairs one LSNJobObject with the fixed notifier kind SAVE_AFF_JOB.
 */
package com.sellarel.api.obj.lsnetwork.notifier;

import com.sellarel.api.obj.lsnetwork.LSNJobObject;

public class LSNSaveAffJobObj implements LSNSaveAffJob {

    private final LSNType type = LSNType.SAVE_AFF_JOB;
    private LSNJobObject jobObject;

    public LSNSaveAffJobObj(LSNJobObject job){
        this.jobObject = job;
    }

    /**
     * Writes both ids into the passed job itself, so the caller's object changes too; a null job
     * throws NullPointerException here, while the one-argument form just stores null.
     */
    public LSNSaveAffJobObj(LSNJobObject job, int jobNum, int affCo){
        this.jobObject = job;
        job.setJobId(jobNum);
        job.setAffJobId(affCo);
    }

    public LSNJobObject getJobObject() {
        return jobObject;
    }

    public LSNType getType() {
        return type;
    }
}
